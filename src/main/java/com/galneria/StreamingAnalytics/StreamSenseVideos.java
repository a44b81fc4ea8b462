/*
 * Turns video and ad player events into analytics messages sent through the shared
 * StreamSenseMessages instance. adReady and videoReady must come first: they store the URL,
 * duration, player name and ad metadata that adStarted and videoStarted later read into label
 * maps. Pause and finish events become stopOrPause calls, gated by flags set on first play or
 * first finish. The instance is reset when this object is built. It is reset again once content
 * has finished and all ads have been shown, by whichever of those two events arrives last.
 */
package com.galneria.StreamingAnalytics;

import android.util.Log;

import com.galneria.opinion.modelos.VideoNoticia;
import com.cyvirix.adsdoubleclickpublishers.model.MetadataAd;
import com.cyvirix.adsdoubleclickpublishers.video.OnImaEvents;
import com.cyvirix.analytics.common.StreamSenseMessages;

import java.util.HashMap;

public class StreamSenseVideos implements OnImaEvents{

    private String TAG = "StreamSense", rutaVideo, rutaAd, nombrePlayerAd, nombrePlayerVideo;
    private StreamSenseMessages senseMessages;
    private long duracionVideo, duracionAd;
    /**
     * The first-play flags keep pause events from being reported before anything has played. The
     * two finish flags let videoFinished and setAllAdsDisplayed tell which arrived second and
     * should reset the instance.
     */
    private boolean contentFirstPlay=false, adFirstPlay=false, allAdsDisplayed=false, videoContentFinished=false;
    private VideoNoticia mVideoNoticia;
    private MetadataAd metadataAd;


    public interface CargandoListo{
        void borrarMensajeCargando();
    }

    private CargandoListo cargandoListo;

    public StreamSenseVideos(VideoNoticia videoNoticia, CargandoListo cargandoListo){
        // Resetting before getInstance gives each player object a fresh analytics session instead
        // of continuing the previous one.
        StreamSenseMessages.resetInstance();
        senseMessages = StreamSenseMessages.getInstance();
        mVideoNoticia=videoNoticia;
        this.cargandoListo=cargandoListo;
        Log.i(TAG,"Nueva instancia del Streamsens");
    }

    @Override
    public void adStarted(long posicion) {
        // metadataAd must already be set by adReady, otherwise the getTitulo call below throws a
        // NullPointerException.
        adFirstPlay=true;
        HashMap<String, String> etiquetas = new HashMap<>();
        String tipoAd="1", tipo_ad="va11";
        etiquetas.put("ns_st_cl", String.valueOf(duracionAd));
        etiquetas.put("ns_st_mp", nombrePlayerAd);
        etiquetas.put("ns_st_mv", "1.0 ");
        etiquetas.put("ns_st_pl", "*null");
        etiquetas.put("ns_st_ca", "*null");
        etiquetas.put("ns_st_cp", "1");
        etiquetas.put("ns_st_pr", "ANUNCIO");
        etiquetas.put("ns_st_ep", metadataAd.getTitulo() == null ? "*null" : metadataAd.getTitulo());
        etiquetas.put("ns_st_ui", "manual");

        // Types 0, 1 and 2 map to pre-, mid- and post-roll. Any other value keeps "1"/"va11" and
        // play id PREROLL.
        if (metadataAd.getTipoAd() == 0) {
            tipoAd = "pre-roll";
            tipo_ad = "va11";
        } else if (metadataAd.getTipoAd() == 1) {
            tipoAd = "mid-roll";
            tipo_ad = "va12";
        } else if (metadataAd.getTipoAd() == 2) {
            tipoAd = "post-roll";
            tipo_ad = "va13";
        }

        // Live content forces class va21 whatever the ad type, while ns_st_ad keeps the pre-, mid-
        // or post-roll name chosen above.
        if (mVideoNoticia.isEnVivo()) {
            tipo_ad = "va21";
        }

        etiquetas.put("ns_st_ct", tipo_ad);
        etiquetas.put("ns_st_ad", tipoAd);
        etiquetas.put("ns_st_ci", metadataAd.getId() == null ? "*null" : metadataAd.getId());
        etiquetas.put("ns_st_cu", rutaAd);
        etiquetas.put("c1", "2");
        etiquetas.put("c2", "YOUR_COMSCORE_C2_ID");
        etiquetas.put("c3", "*null");
        etiquetas.put("c4", "*null");
        etiquetas.put("c6", "*null");
        etiquetas.put("ns_st_st", "Canal Noticias");
        etiquetas.put("ns_st_pu", "Televisora Ejemplo");
        etiquetas.put("ns_st_ge", "*null");
        etiquetas.put("ns_st_ddt", "*null");
        etiquetas.put("ns_st_tdt", "*null");
        etiquetas.put("ns_st_ty", "AD");
        etiquetas.put("ns_st_ce", "*null");
        etiquetas.put("ns_st_ia", "*null");
        etiquetas.put("ns_st_sn", "*null");
        etiquetas.put("ns_st_en", "*null");
        // This second put for ns_st_pl replaces the "*null" stored earlier, so the map carries
        // "Canal Noticias".
        etiquetas.put("ns_st_pl", "Canal Noticias");
        int idPlay = 0;
        switch (metadataAd.getTipoAd()) {
            case 0:
                idPlay = StreamSenseMessages.PREROLL;
                break;
            case 1:
                idPlay = StreamSenseMessages.MIDROLL;
                break;
            case 2:
                idPlay = StreamSenseMessages.POSTROLL;
                break;
            default:
                idPlay = StreamSenseMessages.PREROLL;
                break;
        }
        senseMessages.notificarAdPlay(etiquetas, idPlay);
        Log.i(TAG, "Play Ad");
        // The listener is optional. When set, it is called on every ad start and content start, so
        // whichever plays first removes the loading message.
        if(cargandoListo!=null){
            cargandoListo.borrarMensajeCargando();
        }
    }

    @Override
    public void videoStarted(long posicion) {
        // Set before any labels are built, so videoPaused reports pauses only after content has
        // started.
        contentFirstPlay=true;

        int idPlay = 0;
        HashMap<String, String> listaEtiquetas = new HashMap<>();
        listaEtiquetas.put("ns_st_cl",mVideoNoticia.isEnVivo()?"0":String.valueOf(duracionVideo)); //tiempo duración de video
        listaEtiquetas.put("ns_st_pr",mVideoNoticia.getSeccionVideo() == null ? "*null" : mVideoNoticia.getSeccionVideo());
        listaEtiquetas.put("ns_st_ep",mVideoNoticia.getTitulo()==null?"*null":mVideoNoticia.getTitulo());
        listaEtiquetas.put("ns_st_ui", "manual");
        // The video id is the URL segment after "entryId/". A non-null URL without that segment
        // yields null and falls back to rutaVideo, which may itself be null. A null URL gives the
        // literal "*null".
        String idVideo = mVideoNoticia.getUrlVideo()==null?"*null": substringBetween(mVideoNoticia.getUrlVideo(),"entryId/","/");
        idVideo = idVideo ==null? rutaVideo :idVideo;
        listaEtiquetas.put("ns_st_ci",idVideo);//ID del vídeo
        listaEtiquetas.put("ns_st_cu",rutaVideo==null ? "*null":rutaVideo); //URL del video en donde se consume el contenido
        listaEtiquetas.put("ns_st_ct",mVideoNoticia.isEnVivo() ? "vc13":"vc11"); //contiene la clase de video
        listaEtiquetas.put("c1", "2");
        listaEtiquetas.put("c2", "YOUR_COMSCORE_C2_ID");
        listaEtiquetas.put("c3", mVideoNoticia.getSeccionVideo()==null? "*null":mVideoNoticia.getSeccionVideo().toUpperCase()); //seccion del video
        listaEtiquetas.put("c4", "*null");
        listaEtiquetas.put("c6", "*null");
        listaEtiquetas.put("ns_st_st", "Canal Noticias");
        listaEtiquetas.put("ns_st_pu", "Televisora Ejemplo");
        listaEtiquetas.put("ns_st_ge", "Opinion");
        listaEtiquetas.put("ns_st_ddt", "*null");
        listaEtiquetas.put("ns_st_tdt", "*null");
        listaEtiquetas.put("ns_st_ty", "VOD");
        listaEtiquetas.put("ns_st_ce", "0");
        listaEtiquetas.put("ns_st_ia", "0");
        listaEtiquetas.put("ns_st_sn", "*null");
        listaEtiquetas.put("ns_st_en", "*null");
        listaEtiquetas.put("ns_st_pl", "Canal Noticias");
        listaEtiquetas.put("ns_st_pn", "1");
        listaEtiquetas.put("ns_st_tp", "1");
        listaEtiquetas.put("ns_st_mp", nombrePlayerVideo);
        listaEtiquetas.put("ns_st_mv", "1.0 ");

        // Live uses play id LIVE and class vc13; on demand uses ON_DEMAND and vc11.
        if (mVideoNoticia.isEnVivo()) {
            idPlay = StreamSenseMessages.LIVE;
        } else {
            idPlay = StreamSenseMessages.ON_DEMAND;
        }

        senseMessages.notificarContentPlay(listaEtiquetas, idPlay);
        Log.i(TAG,"Play video: Duracion: "+ (mVideoNoticia.isEnVivo() ? "0" : duracionVideo) +" "+mVideoNoticia.toString());
        if(cargandoListo!=null){
            cargandoListo.borrarMensajeCargando();
        }

    }

    @Override
    public void adFinished(long posicion) {
        // Sent on every ad end, with no first-play check, unlike adPaused.
        senseMessages.stopOrPause();
        Log.i(TAG,"Ad terminado");
    }

    @Override
    public void videoFinished(long posicion) {

        // Only the first finish event stops the session, so repeated finish callbacks send a
        // single stopOrPause.
        if(!videoContentFinished) {
            senseMessages.stopOrPause();
            Log.i(TAG, "Video terminado");
        }

        videoContentFinished=true;

        // If ads are not done yet, setAllAdsDisplayed performs the reset later instead.
        if(allAdsDisplayed){
            StreamSenseMessages.resetInstance();
            Log.i(TAG, "Instancia reiniciada");
        }

    }

    @Override
    public void videoPaused(long posicion) {
        if(contentFirstPlay) {
            senseMessages.stopOrPause();
            Log.i(TAG, "video pausa");
        }

    }

    @Override
    public void videoSeeked(long desde, long hasta) {

    }

    @Override
    public void adPaused(long posicion) {
        if(adFirstPlay) {
            senseMessages.stopOrPause();
            Log.i(TAG, "ad pausa");
        }
    }

    @Override
    public void adSeeked(long desde, long hasta) {

    }

    @Override
    public void videoReady(String url, long duration, String mp) {
        rutaVideo=url;
        duracionVideo=duration;
        nombrePlayerVideo=mp;
    }

    @Override
    public void adReady(MetadataAd metadataAd, String url, long duration, String mp) {
        this.metadataAd=metadataAd;
        rutaAd=url;
        duracionAd=duration;
        nombrePlayerAd=mp;
        Log.i(TAG, metadataAd.toString());

    }

    @Override
    public void setAllAdsDisplayed() {
        allAdsDisplayed=true;
        if(videoContentFinished) {
            // Content finished first, so the reset happens here. Clearing the flag stops a later
            // setAllAdsDisplayed call from resetting again unless content finishes again.
            videoContentFinished=false;
            StreamSenseMessages.resetInstance();
            Log.i(TAG, "Instancia reiniciada");
        }
    }

    /**
     * Returns the text between the first open marker and the next close marker after it, or null
     * if any argument is null or a marker is absent. Example: "/p/1/entryId/0_ab12/format/url"
     * with "entryId/" and "/" finds entryId/, searches for "/" past it, and returns "0_ab12".
     */
    private String substringBetween(String str, String open, String close) {
        if (str == null || open == null || close == null) {
            return null;
        }
        int start = str.indexOf(open);
        if (start != -1) {
            int end = str.indexOf(close, start + open.length());
            if (end != -1) {
                return str.substring(start + open.length(), end);
            }
        }
        return null;
    }
}
