/*
 * Runs IMA SDK ads around one content video. The constructor gives the content player its URL,
 * hides it and creates an AdsLoader. When the content is prepared, a non-empty ad tag sends an ads
 * request; a null or empty tag starts the content at once. The loader returns an AdsManager, and
 * its LOADED event builds ad metadata and starts the ads. The SDK then calls videoAdPlayer, which
 * builds an ad player through AdPlayerCreator and swaps the views; CONTENT_RESUME_REQUESTED or any
 * error switches back to the content. The flags adReady, adsShowed, isVideoListo and
 * videoContenidoVisto carry state between these callbacks, and release has to be the last call.
 */
package com.cyvirix.adsdoubleclickpublishers.video;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.cyvirix.adsdoubleclickpublishers.model.MetadataAd;
import com.cyvirix.adsdoubleclickpublishers.model.VideoVast;

import java.util.ArrayList;
import java.util.List;

class ImaPlayer {
    /**
     * Registered on each ad player that createAdPlayer builds, and relays its events to
     * onImaEvents. When an ad finishes, it also calls onEnded on every callback the SDK
     * registered, which is how IMA learns the ad has ended.
     */
    private final VideoPlayerCallBack eventosAd = new VideoPlayerCallBack() {
        @Override
        public void videoReady(long duracion, String rutaVideo, String nombrePlayer, MetadataAd metadatosAd) {
            if (onImaEvents != null)
                onImaEvents.adReady(metadatosAd, rutaVideo, duracion, nombrePlayer);

            Log.i(TAG, "Ad listo");
        }

        @Override
        public void play(long posicion) {
            if (onImaEvents != null)
                onImaEvents.adStarted(posicion);
            Log.i(TAG, "Ad Play");
        }

        @Override
        public void pause(long posicion) {
            if (onImaEvents != null)
                onImaEvents.adPaused(posicion);
            Log.i(TAG, "Ad Pause");
        }

        @Override
        public void volumeChanged(int volumen) {

        }

        @Override
        public void seekFromTo(long desde, long a) {

        }

        @Override
        public void finished(long posicion) {
            for (VideoAdPlayer.VideoAdPlayerCallback callback : callbacks) {
                callback.onEnded();
            }
            if (onImaEvents != null)
                onImaEvents.adFinished(posicion);
            Log.i(TAG, "Ad terminado");

        }
    };
    /**
     * Registered on the content player in the constructor; relays content events to onImaEvents
     * and records readiness and completion.
     */
    private final VideoPlayerCallBack eventosVideo = new VideoPlayerCallBack() {
        @Override
        public void videoReady(long duracion, String rutaVideo, String nombrePlayer, MetadataAd metadatosAd) {

            if (onImaEvents != null)
                onImaEvents.videoReady(rutaVideo, duracion, nombrePlayer);
            // Lets onResume restart the content when no ad is on screen.
            isVideoListo = true;
            Log.i(TAG, "Video listo");

        }

        @Override
        public void play(long posicion) {
            if (onImaEvents != null)
                onImaEvents.videoStarted(posicion);
            Log.i(TAG, "Video Play");
        }

        @Override
        public void pause(long posicion) {
            if (onImaEvents != null)
                onImaEvents.videoPaused(posicion);
            Log.i(TAG, "Video Pause");
        }

        @Override
        public void volumeChanged(int volumen) {
        }

        @Override
        public void seekFromTo(long desde, long a) {
        }

        @Override
        public void finished(long posicion) {
            // Tells the loader the content has ended, which lets IMA play post-roll ads;
            // videoContenidoVisto then stops showContentPlayer from starting the content over
            // after them.
            adsLoader.contentComplete();
            videoContenidoVisto = true;
            if (onImaEvents != null)
                onImaEvents.videoFinished(posicion);
            Log.i(TAG, "Video terminado");
        }
    };
    private String TAG = "ImaPlayer";
    private String adTagUrl;
    private AdsLoader adsLoader;
    private AdsManager adsManager;
    private AdListener adListener;
    private VideoPlayer adPlayer;
    private FrameLayout adUiContainer;
    private VideoPlayer contentPlayer;
    private AdPlayerCreator adPlayerCreator;
    private MetadataAd metadataAd;
    /**
     * The VideoAdPlayerCallbacks the SDK adds through videoAdPlayer.addCallback; onPlay, onPause,
     * onResume and onEnded are sent to each of them.
     */
    private List<VideoAdPlayer.VideoAdPlayerCallback> callbacks;
    private OnImaEvents onImaEvents;
    private boolean videoContenidoVisto = false;
    private boolean isVideoListo;
    /**
     * Stays false from createAdPlayer until the new ad player is prepared, and while false
     * getAdProgress returns NOT_READY.
     */
    private boolean adReady = false;
    /**
     * True from CONTENT_PAUSE_REQUESTED until CONTENT_RESUME_REQUESTED or an error; while true,
     * pause and onResume go to the AdsManager instead of the content player.
     */
    private boolean adsShowed;

    ImaPlayer(
            Activity activity, VideoVast anuncio, VideoPlayer vistaVideo,
            FrameLayout vistaToques, AdPlayerCreator adPlayerCreator) {
        adUiContainer = vistaToques;
        contentPlayer = vistaVideo;
        adTagUrl = anuncio.getAdTagUrl();
        this.adPlayerCreator = adPlayerCreator;
        final ImaSdkSettings mSettings = new ImaSdkSettings();

        // Spanish ("es") is the language the SDK uses for its ad UI.
        mSettings.setLanguage("es");
        String PLAYER_TYPE = "tv-azteca";
        mSettings.setPlayerType(PLAYER_TYPE);
        String PLAYER_VERSION = "1.0.0";
        mSettings.setPlayerVersion(PLAYER_VERSION);

        contentPlayer.setRutaVideo(anuncio.getmVideoUrl());
        // Removing before adding prevents a double registration on players that keep a callback
        // list, as PlayerExo does.
        contentPlayer.removeCallBack(eventosVideo);
        contentPlayer.addVideoCallback(eventosVideo);
        // The content stays hidden until mostrarVistaVideoContenido shows it.
        contentPlayer.ocultar();
        adsLoader = ImaSdkFactory.getInstance().createAdsLoader(activity, mSettings);

        adListener = new AdListener();
        adsLoader.addAdErrorListener(adListener);
        adsLoader.addAdsLoadedListener(adListener);

        callbacks = new ArrayList<>();
        // The ads request is sent only after the content player is prepared; with a null or empty
        // tag, IMA is skipped and resumeContent starts the content.
        if (anuncio.getAdTagUrl() != null && !anuncio.getAdTagUrl().isEmpty())
            contentPlayer.setOnPreparedListener(new VideoPlayer.PreparedListener() {
                @Override
                public void onPrepared() {
                    requestAd();
                }
            });
        else {
            contentPlayer.setOnPreparedListener(new VideoPlayer.PreparedListener() {
                @Override
                public void onPrepared() {
                    resumeContent();
                }
            });
        }
    }

    /**
     * Handed to IMA through the display container in buildAdsRequest; the SDK drives ad playback
     * through these methods.
     */
    private VideoAdPlayer videoAdPlayer = new VideoAdPlayer() {
        @Override
        public void playAd() {
            if (adPlayer != null) {
                // Playback does not start here; once the ad player is prepared, adReady is set and
                // hideContentPlayer pauses the content and starts the ad. If no ad player was
                // created, nothing happens.
                adPlayer.setOnPreparedListener(new VideoPlayer.PreparedListener() {
                    @Override
                    public void onPrepared() {
                        adReady = true;
                        hideContentPlayer();
                    }
                });
                Log.i(TAG, "Iniciar Ad");
            }
        }

        @Override
        public void loadAd(String mediaUri) {
            // The field now holds the media URI, which createAdPlayer also passes to setRutaVideo.
            adTagUrl = mediaUri;
            createAdPlayer(adTagUrl);
            Log.i(TAG, "Cargar Ad");
        }


        @Override
        public void stopAd() {
            // The ad player is destroyed through the creator but the field keeps its reference, so
            // getAdProgress afterwards depends on isDestroyed.
            mostrarVistaVideoContenido();
            adPlayerCreator.destroyAdPlayer();
        }

        @Override
        public void pauseAd() {
            if (adPlayer != null)
                adPlayer.pausar();
            Log.i(TAG, "Pausar Ad");
        }


        @Override
        public void resumeAd() {
            if (adPlayer != null)
                adPlayer.setOnPreparedListener(new VideoPlayer.PreparedListener() {
                    @Override
                    public void onPrepared() {
                        // Restarts the ad only while the content is not playing, so the two never
                        // play together.
                        if (!contentPlayer.isActivo())
                            adPlayer.iniciar();
                    }
                });
            Log.i(TAG, "Resumir Ad");
        }

        @Override
        public void addCallback(VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback) {
            callbacks.add(videoAdPlayerCallback);
        }

        @Override
        public void removeCallback(VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback) {
            callbacks.remove(videoAdPlayerCallback);
        }

        @Override
        public VideoProgressUpdate getAdProgress() {
            // Progress is reported only when an ad player exists, is prepared and is not
            // destroyed; otherwise the result is NOT_READY.
            if (adPlayer == null && contentPlayer == null) {
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            } else if (adPlayer != null && !adReady) {
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            } else if (adPlayer != null && adPlayer.isDestroyed()) {
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            } else if (adPlayer != null) {
                return new VideoProgressUpdate(adPlayer.getPosicionActual(),
                        adPlayer.getDuracion());
            } else {
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            }
        }
    };

    private ContentProgressProvider contentProgressProvider = new ContentProgressProvider() {
        @Override
        public VideoProgressUpdate getContentProgress() {
            // A duration of zero or less means the content is not prepared yet; for example, at
            // 30000 of 120000 the update carries both values.
            if (contentPlayer == null || contentPlayer.getDuracion() <= 0) {
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            }
            return new VideoProgressUpdate(contentPlayer.getPosicionActual(),
                    contentPlayer.getDuracion());
        }
    };

    private void mostrarVistaAd() {
        // A YouTube ad player gets a hidden touch container; any other ad player gets a visible
        // one.
        if (adPlayer instanceof PlayerYouTube) {
            adUiContainer.setVisibility(View.GONE);
        } else {
            adUiContainer.setVisibility(View.VISIBLE);
        }
        // The content is paused only if it is playing, and is then hidden behind the ad.
        if (contentPlayer.isActivo())
            contentPlayer.pausar();
        contentPlayer.ocultar();
    }

    private void mostrarVistaVideoContenido() {
        Log.i(TAG, "Mostrar cntenido");

        if (adPlayer != null) {
            adPlayer.ocultar();
        }
        adUiContainer.setVisibility(View.GONE);
        contentPlayer.mostrar();
    }

    void onResume() {
        // While an ad is showing, the manager resumes it; otherwise a content video that was ready
        // before is restarted through its prepared listener, which a player that is already
        // prepared, such as PlayerExo, runs at once.
        if (adsManager != null && adsShowed) {
            adsManager.resume();
        } else if (isVideoListo) {
            contentPlayer.setOnPreparedListener(new VideoPlayer.PreparedListener() {
                @Override
                public void onPrepared() {
                    contentPlayer.iniciar();
                }
            });
        }
    }

    void pause() {
        // Pauses the ad through the manager while an ad is showing, and the content otherwise.
        if (adsManager != null && adsShowed) {
            adsManager.pause();
        } else {
            contentPlayer.pausar();
        }
    }

    /**
     * After this call contentPlayer is null, so pause, onResume and the content callbacks cannot
     * be used on this instance. The loader's listeners are removed, so a request still pending
     * reaches neither of them.
     */
    void release() {
        if (adPlayer != null) {
            adPlayer.removeCallBack(eventosAd);
            adPlayer = null;
        }
        if (adsManager != null) {
            adsManager.destroy();
            adsManager = null;
        }
        adsLoader.contentComplete();
        contentPlayer.removeCallBack(eventosVideo);
        contentPlayer = null;
        adsLoader.removeAdsLoadedListener(adListener);
        adsLoader.removeAdErrorListener(adListener);
    }

    private void createAdPlayer(String urlAd) {
        // The previous ad player is destroyed first, so at most one ad player exists at a time.
        adPlayerCreator.destroyAdPlayer();
        // Each new ad player reports NOT_READY until it is prepared.
        adReady = false;
        adPlayer = adPlayerCreator.createAdPlayer(urlAd);
        if (adPlayer != null) {
            adPlayer.setRutaVideo(adTagUrl);
            adPlayer.removeCallBack(eventosAd);
            adPlayer.addVideoCallback(eventosAd);
            adPlayer.setAdMetadatos(metadataAd);
            // The SDK callbacks receive onPlay when the ad player is created, before it is
            // prepared.
            for (VideoAdPlayer.VideoAdPlayerCallback callback : callbacks) {
                callback.onPlay();
            }
        }
    }

    private void hideContentPlayer() {
        contentPlayer.pausar();
        mostrarVistaAd();
        // Start playing ad video after ad is loaded.
        adPlayer.iniciar();
    }

    private void showContentPlayer() {
        mostrarVistaVideoContenido();
        // Once the content has finished, returning from a post-roll only shows its view without
        // starting it again.
        if (!videoContenidoVisto)
            contentPlayer.iniciar();
    }

    private void pauseContent() {
        // Only the SDK is notified here; the content player itself is paused by the STARTED event
        // and by hideContentPlayer.
        for (VideoAdPlayer.VideoAdPlayerCallback callback : callbacks) {
            callback.onPause();
        }
    }

    private void resumeContent() {
        // Used both after ads end and after errors, so whatever ad player exists is torn down
        // before the content comes back.
        adPlayerCreator.destroyAdPlayer();
        // Go back to the content video once the ad is done or has failed.
        showContentPlayer();

        for (VideoAdPlayer.VideoAdPlayerCallback callback : callbacks) {
            callback.onResume();
        }
    }

    private AdsRequest buildAdsRequest(String adTagUrl) {
        // Create the container for the IMA SDK to render ads.
        AdDisplayContainer adDisplayContainer =
                ImaSdkFactory.getInstance().createAdDisplayContainer();
        // Binds videoAdPlayer and adUiContainer to the request, so IMA plays ads through this
        // class and draws its UI in the touch container.
        adDisplayContainer.setPlayer(videoAdPlayer);
        adDisplayContainer.setAdContainer(adUiContainer);
        // Create the ads request.
        AdsRequest request = ImaSdkFactory.getInstance().createAdsRequest();
        request.setAdTagUrl(adTagUrl);
        request.setContentProgressProvider(contentProgressProvider);
        request.setAdDisplayContainer(adDisplayContainer);
        return request;
    }

    private void requestAd() {
        adsLoader.requestAds(buildAdsRequest(adTagUrl));
    }

    void setOnImaEvents(OnImaEvents onImaEvents) {
        this.onImaEvents = onImaEvents;
    }

    /**
     * A single instance listens to the loader for errors and loaded managers, and to the manager
     * for errors and ad events.
     */
    private class AdListener implements AdErrorEvent.AdErrorListener, AdsLoader.AdsLoadedListener, AdEvent.AdEventListener {
        // This is an event listener for all AdEvents.
        @Override
        public void onAdEvent(AdEvent adEvent) {
            Log.i(TAG, adEvent.getType().name());
            switch (adEvent.getType()) {
                case ALL_ADS_COMPLETED:
                    if (onImaEvents != null)
                        onImaEvents.setAllAdsDisplayed();
                    break;

                case CONTENT_PAUSE_REQUESTED:
                    adsShowed = true;
                    pauseContent();
                    break;
                case CONTENT_RESUME_REQUESTED:
                    adsShowed = false;
                    resumeContent();
                    break;
                case STARTED:
                    // release sets contentPlayer to null, so an event arriving after release skips
                    // the pause.
                    if (contentPlayer != null)
                        contentPlayer.pausar();
                    Log.i(TAG, "Cargar Ad");
                    mostrarVistaAd();
                    break;
                case LOADED:
                    // The metadata is kept in the outer field for createAdPlayer to hand to the
                    // next ad player it builds.
                    MetadataAd metadataAd = new MetadataAd();
                    metadataAd.setDescripcion(adEvent.getAd().getDescription());
                    metadataAd.setTitulo(adEvent.getAd().getTitle());
                    metadataAd.setId(adEvent.getAd().getAdId());
                    int podIndex = adEvent.getAd().getAdPodInfo().getPodIndex();

                    // The pod index sets the ad type: -1 (post-roll) gives 2, 0 (pre-roll) gives
                    // 0, and any other index, such as 2 for a mid-roll, gives 1.
                    if (podIndex == -1) {
                        // Es postroll
                        metadataAd.setTipoAd(2);
                    } else if (podIndex == 0) {
                        // Es preroll
                        metadataAd.setTipoAd(0);
                    } else {
                        // Es midroll
                        metadataAd.setTipoAd(1);

                    }
                    ImaPlayer.this.metadataAd = metadataAd;
                    if (adsManager != null)
                        adsManager.start();
                    break;
            }
        }

        // Respond to errors with the ad, and resume content.
        @Override
        public void onAdError(AdErrorEvent adErrorEvent) {
            Log.i(TAG, adErrorEvent.getError().toString());
            // Errors from both the loader and the ads manager fall back to content, which the
            // ads manager no longer holds.
            adsShowed = false;
            resumeContent();
        }

        // This event is raised after the adsManager is loaded.
        @Override
        public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
            // The same listener is attached to the manager, so its errors also fall back to
            // content; init must run before LOADED can call start.
            adsManager = adsManagerLoadedEvent.getAdsManager();
            adsManager.addAdErrorListener(this);
            adsManager.addAdEventListener(this);
            adsManager.init();
            Log.i(TAG, "Ads manager loaded");
        }
    }


}
