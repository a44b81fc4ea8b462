package com.galneria.opinion;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.galneria.StreamingAnalytics.StreamSenseVideos;
import com.galneria.anuncios.AdsController;
import com.cyvirix.adsdoubleclickpublishers.model.VideoVast;
import com.cyvirix.adsdoubleclickpublishers.video.VastVideoFragment;
import com.cyvirix.analytics.activities.AnalyticsAppCompatActivity;

/**
 * Reproduce un video con sus anuncios VAST. El video llega de Vid en "urlZipVideo", o del boton
 * En Vivo como "urlVideo" y "esEnVivo". "Cargando..." se ve hasta que empieza el anuncio o el
 * video.
 */
public class ActividadVideoVast extends AnalyticsAppCompatActivity implements StreamSenseVideos.CargandoListo {

    private static final String TAG = "ActividadVideoVast";

    // El de modelos, no el VideoNoticia de este paquete, por eso el nombre completo
    private com.galneria.opinion.modelos.VideoNoticia video;
    private TextView txtCargando;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actividad_video_vast);
        txtCargando = (TextView) findViewById(R.id.textView_cargando);
        GetVariables();
        new TagVast().execute();
    }

    private void GetVariables() {
        video = getIntent().getParcelableExtra("urlZipVideo");
        // Desde el boton En Vivo solo llega la url
        if (video == null) {
            video = new com.galneria.opinion.modelos.VideoNoticia();
            video.setUrlVideo(getIntent().getStringExtra("urlVideo"));
            video.setEnVivo(getIntent().getBooleanExtra("esEnVivo", false));
        }
        Log.i(TAG, "urlVideo " + video.getUrlVideo());
    }

    private void MostrarVideo(String adTag) {
        Log.i(TAG, "adTag " + adTag);
        VastVideoFragment fragment = VastVideoFragment.newInstance(new VideoVast(video.getUrlVideo(), adTag, video.getTitulo()));
        fragment.setOnImaEvents(new StreamSenseVideos(video, this));
        // replace: tras un giro, el fragmento restaurado no queda junto al nuevo
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_video_vast, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void borrarMensajeCargando() {
        txtCargando.setVisibility(View.GONE);
    }

    /**
     * El tag del video o, si viene vacio, el VAST del xml de anuncios, que se lee fuera del hilo
     * principal.
     */
    private class TagVast extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            if (!TextUtils.isEmpty(video.getUrlTagVideo())) {
                return video.getUrlTagVideo();
            }
            try {
                return AdsController.getAdsProvider(ActividadVideoVast.this).getProperties().getTagVast();
            } catch (Exception e) {
                Log.e(TAG, "doInBackground " + e);
            }
            return "";
        }

        @Override
        protected void onPostExecute(String adTag) {
            MostrarVideo(adTag);
        }
    }
}
