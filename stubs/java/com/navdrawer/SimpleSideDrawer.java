// Small working replacement for the SimpleSideDrawer library's com.navdrawer.SimpleSideDrawer, which no registry serves: side panels laid over the activity's content.
package com.navdrawer;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SimpleSideDrawer {

    private final Activity activity;
    private View izquierdo;
    private View derecho;

    public SimpleSideDrawer(Activity activity) {
        this.activity = activity;
    }

    public View setLeftBehindContentView(int layoutId) {
        izquierdo = agregarPanel(layoutId, Gravity.LEFT);
        return izquierdo;
    }

    public View setRightBehindContentView(int layoutId) {
        derecho = agregarPanel(layoutId, Gravity.RIGHT);
        return derecho;
    }

    public void toggleLeftDrawer() {
        alternar(izquierdo);
    }

    public void toggleRightDrawer() {
        alternar(derecho);
    }

    /** Inflates the layout as a hidden panel, 80% of the screen wide, on one side of android.R.id.content. */
    private View agregarPanel(int layoutId, int lado) {
        ViewGroup contenido = activity.findViewById(android.R.id.content);
        View panel = LayoutInflater.from(activity).inflate(layoutId, contenido, false);
        int ancho = activity.getResources().getDisplayMetrics().widthPixels * 8 / 10;
        panel.setLayoutParams(new FrameLayout.LayoutParams(ancho, ViewGroup.LayoutParams.MATCH_PARENT, lado));
        panel.setClickable(true);
        panel.setVisibility(View.GONE);
        contenido.addView(panel);
        return panel;
    }

    /**
     * Switches visibility at once, with no animation and the content left in place; the library's
     * drawer slides in instead.
     */
    private void alternar(View panel) {
        if (panel.getVisibility() == View.VISIBLE) {
            panel.setVisibility(View.GONE);
        } else {
            panel.setVisibility(View.VISIBLE);
            panel.bringToFront();
        }
    }
}
