// Stand-in for the Google Mobile Ads SDK, which no registry serves here: a banner view that
// "loads" a grey placeholder when it has an ad unit id, and fails with INVALID_REQUEST otherwise.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private String adUnitId;
    private AdSize[] adSizes;
    private boolean destroyed;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    /**
     * The request is ignored and nothing is fetched; after a posted hop a grey placeholder stands
     * in, whereas the SDK requests a real ad using the request's targeting.
     */
    public void loadAd(PublisherAdRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || adListener == null) return;
                if (adUnitId == null || adUnitId.isEmpty()) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                } else {
                    showPlaceholder();
                    adListener.onAdLoaded();
                }
            }
        });
    }

    private void showPlaceholder() {
        removeAllViews();
        setBackgroundColor(Color.LTGRAY);
        if (adSizes != null && adSizes.length > 0) {
            float density = getResources().getDisplayMetrics().density;
            setMinimumWidth((int) (adSizes[0].getWidth() * density));
            setMinimumHeight((int) (adSizes[0].getHeight() * density));
        }
        TextView text = new TextView(getContext());
        text.setText("Anuncio");
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Empty here; the SDK's pause stops the ad's activity until resume.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
