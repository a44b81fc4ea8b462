package com.cyvirix.adsdoubleclickpublishers.video;

import android.support.annotation.IntRange;

import com.cyvirix.adsdoubleclickpublishers.model.MetadataAd;
import com.cyvirix.adsdoubleclickpublishers.model.Progreso;

/**
 * Contract shared by the native and YouTube players. All times and durations are in milliseconds.
 */
interface VideoPlayer {
    /**
     * Pausa la reproduccion del video.
     * Debe de detener las acciones del usuario e ignorar el video que se este viendo,
     * este puede ser un anuncio o el contenido
     */
    void pausar();

    /**
     * Establece la posicion del video con respecto a porcentaje
     * @param porcentaje De 0 a 100 donde 0 significa el inicio (0%) y 100 el final (100%)
     */
    void setProgreso(@IntRange(from = 0, to = 100) int porcentaje);

    /**
     * Silencia o reactiva el audio del video actual.
     * @param silencio True si se desea silenciar el video actual / False si se desea reactivar el sonido
     */
    void silenciar(boolean silencio);

    /**
     * @return Duracion total del video en milisegundos
     */
    long getDuracion();

    /**
     * Inicia la reproduccion del video.
     * Debe de ejecutar las acciones del usuario e volver al video que se haya
     * estado viendo, este puede ser un anuncio o el contenido
     */
    void iniciar();

    /**
     * The native player takes the URL as is, while the YouTube player keeps only the extracted
     * video ID. For YouTube this must be called before setOnPreparedListener.
     */
    void setRutaVideo(String url);

    /**
     * Called when the video is ready. Implementations also send videoReady to registered
     * callbacks.
     */
    void setOnPreparedListener(PreparedListener preparedListener);

    /**
     * Both implementations ignore a callback that is already registered.
     */
    void addVideoCallback(VideoPlayerCallBack videoCallback);

    /**
     * Elimina el callback del video
     * @param videoCallback
     */
    void removeCallBack(VideoPlayerCallBack videoCallback);

    /**
     * @return Devuelve el tiempo actual del video en milisegundos
     */
    long getPosicionActual();

    /**
     * Indica si se esta reproduciendo el video
     * @return true si se esta reproduciendo el video / false en caso contrario
     */
    boolean isActivo();

    /**
     * Oculta la vista del reproductor (pero no lo destruye).
     * Debe de volver no visible al usuario el reproductor unicamente, pero continuar en ejecucion.
     */
    void ocultar();

    /**
     * Muestra la vista del reproductor.
     * Debe de volver visible al usuario el reproductor.
     * Por lo general se usa despues de haber llamado a {@link #ocultar()}
     */
    void mostrar();

    /**
     * Establece el listener para cuando se haya creado la vista del player.
     * El reproductor debe de seguir ejecutandose la vista completamente creada
     * @param listener
     */
    void setVistaListaListener(VistaListaListener listener);

    /**
     * These metadata are passed along in videoReady.
     */
    void setAdMetadatos(MetadataAd metadataAd);

    /**
     * Indica si se encuentra destruido el reproductor
     * @return True si se encuentra destruido el reproductor / false en caso contrario
     */
    boolean isDestroyed();

    /**
     * Devuelve el progreso del reproductor (posicion actual - duracion total)
     * @return
     */
    Progreso getProgreso();

    /**
     * Receives no arguments. Duration and URL reach callbacks through videoReady instead.
     */
    interface PreparedListener {
        void onPrepared();
    }

    /**
     * Listener que se ejecuta cuando se vista esta completamente creada para el player.
     * El reproductor debe de seguir ejecutandose la vista completamente creada
     */
    interface VistaListaListener {
        void vistaLista();
    }
}
