package com.cyvirix.analytics.common;

import com.comscore.streaming.ReducedRequirementsStreamingAnalytics;

import java.util.HashMap;

/**
 * Clase Singleton para enviar la información de comScore StreamSense
 * <p/>
 * Para detener o pausar un anuncio se debe de llamar a la funcion {@link #stopOrPause()}
 */
public class StreamSenseMessages {
    //Anuncio preroll
    public static final int PREROLL = 211;
    //Anuncio midroll
    public static final int MIDROLL = 212;
    //Anuncio postroll
    public static final int POSTROLL = 213;
    //Tipo de video ON_DEMAND
    public static final int ON_DEMAND = 111;
    //Tipo de video LIVE
    public static final int LIVE = 113;

    //Singleton instancia
    private static StreamSenseMessages instancia = null;
    /**
     * Each instance owns its own streaming object. Replacing the instance drops whatever state the
     * old one held.
     */
    private ReducedRequirementsStreamingAnalytics mStreamSense;

    private StreamSenseMessages() {
        mStreamSense = new ReducedRequirementsStreamingAnalytics();
    }

    /**
     * Notifica la reproducción de una parte del contenido
     *
     * @param etiquetas   Etiquetas de comScore del contenido
     * @param tipoAnuncio Tipo de contenido, por ejemplo {@link #ON_DEMAND} o {@link #LIVE}
     */
    public void notificarContentPlay(HashMap<String, String> etiquetas, int tipoAnuncio) {
        // tipoAnuncio is passed through unchanged. Use ON_DEMAND or LIVE here.
        mStreamSense.playVideoContentPart(etiquetas, tipoAnuncio);
    }

    /**
     * Notifica la reproducción de un anuncio
     *
     * @param etiquetas   Etiquetas de comScore del anuncio
     * @param tipoAnuncio Tipo de anuncio, por ejemplo {@link #PREROLL}
     */
    public void notificarAdPlay(HashMap<String, String> etiquetas, int tipoAnuncio) {
        // Use PREROLL, MIDROLL or POSTROLL here.
        mStreamSense.playVideoAdvertisement(etiquetas, tipoAnuncio);
    }

    public void stopOrPause() {
        // Stop and pause are both reported with the same stop() call.
        mStreamSense.stop();
    }

    public static StreamSenseMessages getInstance() {
        // Created on first use. After destroyInstance() the next call builds a new one.
        if (instancia == null) {
            instancia = new StreamSenseMessages();
        }

        return instancia;
    }

    public static void resetInstance() {
        // Always builds a new instance. The old one is discarded without calling stop().
        instancia = new StreamSenseMessages();
    }

    public static void destroyInstance() {
        // Callers already holding the old reference keep using it.
        instancia = null;
    }
}
