/*
 * Forwards a video request to ActividadVideoVast and closes itself. onCreate shows the layout and
 * checks connectivity; offline, a dialog offers a retry that relaunches this activity or a "No"
 * that closes it. Online, GetVariables reads the link, section and title from the extras, logs an
 * analytics event, wraps the data in a video model and starts the player with both the model and
 * the extras.
 */
package com.galneria.opinion;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.galneria.helper.ConnectionDetector;
import com.flurry.android.FlurryAgent;
import com.cyvirix.analytics.activities.AnalyticsAppCompatActivity;

import java.util.HashMap;

public class Vid extends AnalyticsAppCompatActivity {
    /**
     * KEY_URL is read twice in GetVariables, so P_VIDEO and P_IPHONE hold the same link.
     */
    private static String  KEY_URL = "P_IPHONE", KEY_SECCION="SECCION", KEY_TITULO="P_CTITULOVIDEO";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vid);
        Conexion();
    }


    private void Conexion() {
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        if (!cd.isConnectingToInternet()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("¿Intentar de nuevo?")
                    .setTitle("Error de conexión a Internet.")
                    .setCancelable(false)
                    .setIcon(R.drawable.alert)
                    .setPositiveButton(null, null)
                    .setPositiveButton("Si",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Refrescar();
                                }
                            }
                    )
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                // Unlike the retry path, declining also finishes the activity, so
                                // nothing stays on screen.
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    finish();
                                }
                            }
                    );
            AlertDialog alert = builder.create();
            alert.show();
        }else{
            GetVariables();
        }

    }

    private void GetVariables() {
        Bundle bundle = getIntent().getExtras();
        String P_VIDEO = bundle.getString(KEY_URL);
        String  P_SECCION = bundle.getString(KEY_SECCION);
        String P_CTITULOVIDEO = bundle.getString(KEY_TITULO);
        String  P_IPHONE = bundle.getString(KEY_URL);

        // The extras must carry P_IPHONE, since its length is read; three or more characters count
        // as a link, while anything shorter only logs and leaves this screen open.
        if(P_IPHONE.length() > 2){

            // A missing section becomes empty, so the event name is section + "Video." + title,
            // e.g. "HomeVideo.Gol", or "Video.Gol" with no section.
            if (P_SECCION == null){
                P_SECCION = "";
            }
            HashMap<String, String> labelDict = new HashMap<String, String>();
            labelDict.put("name", "" + P_SECCION + "Video." + P_CTITULOVIDEO);
            FlurryAgent.logEvent(P_SECCION + "Video." + P_CTITULOVIDEO);


            bundle.putString("P_VIDEO", ""+P_VIDEO);
            bundle.putString("P_SECCION", ""+P_SECCION);
            final String P_URLTAG = "";


            com.galneria.opinion.modelos.VideoNoticia videoNoticia = new com.galneria.opinion.modelos.VideoNoticia();
            videoNoticia.setUrlVideo(P_IPHONE);
            videoNoticia.setTitulo(P_CTITULOVIDEO);
            videoNoticia.setSeccionVideo(P_SECCION);
            videoNoticia.setUrlTagVideo(P_URLTAG);

            // The model travels under "urlZipVideo" together with every extra, including the
            // copies just added; finish removes this screen so going back skips it.
            Intent intento = new Intent(Vid.this, ActividadVideoVast.class);
            intento.putExtra("urlZipVideo",videoNoticia);
            intento.putExtras(bundle);
            startActivity(intento);
            finish();
        }else{
            Log.e("TAG", "NO HAY LINK DE VIDEO");
        }
    }

    /**
     * Relaunches with the same intent and no animation so Conexion runs its connectivity check
     * again.
     */
    private void Refrescar() {
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }
}
