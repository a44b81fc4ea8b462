/*
 * Plays a YouTube video inside a YouTubePlayerSupportFragment behind the same VideoPlayer methods
 * as the native player. setRutaVideo keeps only the video id. setOnPreparedListener then starts
 * initialization, cues that id and wires listeners that report ready, play, pause and error to the
 * registered callbacks. iniciar must come after a successful initialization: it swaps in a state
 * listener that reports the video's end, then starts playback. Before initialization succeeds,
 * most methods fall back to doing nothing or returning zero.
 */
package com.cyvirix.adsdoubleclickpublishers.video;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.cyvirix.adsdoubleclickpublishers.model.MetadataAd;
import com.cyvirix.adsdoubleclickpublishers.model.Progreso;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Repdroductor youtube
 */
public class PlayerYouTube extends YouTubePlayerSupportFragment implements VideoPlayer {
    /**
     * When this argument is false, the player is switched to the chromeless style once it is
     * initialized.
     */
    private static final String KEY_ES_CONTENIDO = "esContenido";
    /**
     * Sent as the player argument of videoReady and written to the log in setRutaVideo.
     */
    private static final String NOMBRE_PLAYER = "AndroidYoutubePlayer";
    /**
     * After setRutaVideo this holds the extracted video id, not the full URL, and it is what
     * cueVideo receives.
     */
    private String url;
    private List<VideoPlayerCallBack> videoCallBacks;
    private VistaListaListener fragmentReadyListener;
    private MetadataAd metadataAd;
    /**
     * Null until initialization succeeds. The methods that check it return 0 or false, or do
     * nothing, before then.
     */
    private YouTubePlayer youTubePlayer;
    /**
     * The root view returned by the superclass, stored so that ocultar and mostrar can toggle its
     * visibility.
     */
    private View youTubePlayerView;

    public PlayerYouTube() {

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);

        youTubePlayerView = view;
        return view;
    }

    /**
     * The esContenido flag is stored in the arguments bundle and read when initialization
     * succeeds.
     */
    public static PlayerYouTube newInstance(boolean esContenido) {
        PlayerYouTube playerYouTube = new PlayerYouTube();
        Bundle arguments = new Bundle();
        arguments.putBoolean(KEY_ES_CONTENIDO, esContenido);
        playerYouTube.setArguments(arguments);
        return playerYouTube;
    }

    @Override
    public void setOnPreparedListener(final PreparedListener preparedListener) {
        // Initialization is started by this call, not by the fragment lifecycle, so no player
        // exists until a caller sets a prepared listener and the listener reports success.
        super.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {

            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                PlayerYouTube.this.youTubePlayer = youTubePlayer;
                PlayerYouTube.this.youTubePlayer.setShowFullscreenButton(false);
                // cueVideo loads the video without playing it. url is read at this moment, so
                // setRutaVideo has to be called before initialization succeeds.
                PlayerYouTube.this.youTubePlayer.cueVideo(url);
                if(!PlayerYouTube.this.getArguments().getBoolean(KEY_ES_CONTENIDO)) {
                    PlayerYouTube.this.youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
                }
                youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onLoaded(String s) {
                        // The caller's listener runs before the videoReady callbacks, the reverse
                        // of the order in PlayerVideoView.
                        preparedListener.onPrepared();
                        if(videoCallBacks != null) {


                            for (VideoPlayerCallBack callBack : videoCallBacks) {
                                // The duration comes from the YouTube player in milliseconds.
                                callBack.videoReady(PlayerYouTube.this.youTubePlayer.getDurationMillis(), url, NOMBRE_PLAYER, metadataAd);
                            }
                        }
                    }

                    @Override
                    public void onAdStarted() {

                    }

                    @Override
                    public void onVideoStarted() {

                    }

                    @Override
                    public void onVideoEnded() {

                    }

                    @Override
                    public void onError(YouTubePlayer.ErrorReason errorReason) {
                        if(videoCallBacks != null) {
                            for (VideoPlayerCallBack callBack : videoCallBacks) {
                                // An error ends playback from the callbacks' point of view, so
                                // they receive finished with the current time.
                                callBack.finished(PlayerYouTube.this.youTubePlayer.getCurrentTimeMillis());
                            }
                        }
                        Log.i("Youtube error", errorReason.toString());
                    }
                });
                // Play and pause are forwarded with the current time in milliseconds. Stop,
                // buffering and seek events are not reported.
                PlayerYouTube.this.youTubePlayer.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
                    @Override
                    public void onPlaying() {
                        if(videoCallBacks != null) {
                            for (VideoPlayerCallBack callBack : videoCallBacks) {
                                callBack.play(PlayerYouTube.this.youTubePlayer.getCurrentTimeMillis());
                            }
                        }
                    }

                    @Override
                    public void onPaused() {
                        if(videoCallBacks != null) {
                            for (VideoPlayerCallBack callBack : videoCallBacks) {
                                callBack.pause(PlayerYouTube.this.youTubePlayer.getCurrentTimeMillis());
                            }
                        }
                    }

                    @Override
                    public void onStopped() {

                    }

                    @Override
                    public void onBuffering(boolean b) {

                    }

                    @Override
                    public void onSeekTo(int i) {

                    }
                });


            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                // Failure is reported as finished, so callbacks waiting for the video are released
                // even though nothing played.
                if(videoCallBacks != null) {
                    for (VideoPlayerCallBack callBack : videoCallBacks) {
                        // The player may never have been created when initialization fails
                        callBack.finished(getPosicionActual());
                    }
                }
                Log.i("Youtube error", youTubeInitializationResult.toString());
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(fragmentReadyListener != null) {
            fragmentReadyListener.vistaLista();
        }
    }



    @Override
    public void pausar() {
        if(youTubePlayer != null) {
            youTubePlayer.pause();
        }
    }

    @Override
    public void setProgreso(int porcentaje) {
        if(youTubePlayer != null) {
            // The duration is cast to int before the percentage is applied, and a duration below 1
            // ms means no seek.
            final int duracion = (int) youTubePlayer.getDurationMillis();
            if (duracion < 1) {
                return;
            }
            // For example, 90000 ms at 50 percent gives 90000 / 100f * 50 = 45000 ms.
            final int milis = (int) (duracion / 100f * porcentaje);
            youTubePlayer.seekToMillis(milis);
        }
    }

    @Override
    public void silenciar(boolean silencio) {
    }

    @Override
    public long getDuracion() {
        // Returns 0 before initialization has produced a player.
        return youTubePlayer == null ? 0 : youTubePlayer.getDurationMillis();
    }

    @Override
    public void iniciar() {
        // This replaces the state listener installed in setOnPreparedListener, so from here on
        // onLoaded no longer triggers onPrepared or videoReady, while the end and errors report
        // finished. youTubePlayer must already be set.
        youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onLoaded(String s) {

            }

            @Override
            public void onAdStarted() {

            }

            @Override
            public void onVideoStarted() {

            }

            @Override
            public void onVideoEnded() {
                if(videoCallBacks != null) {
                    for (VideoPlayerCallBack callBack : videoCallBacks) {
                        callBack.finished(youTubePlayer.getCurrentTimeMillis());
                    }
                }
            }

            @Override
            public void onError(YouTubePlayer.ErrorReason errorReason) {
                if(videoCallBacks != null) {
                    for (VideoPlayerCallBack callBack : videoCallBacks) {
                        callBack.finished(youTubePlayer.getCurrentTimeMillis());
                    }
                }
                Log.i("Youtube error", errorReason.toString());

            }
        });
        youTubePlayer.play();
    }

    @Override
    public void setRutaVideo(String url) {
        Log.i("Player", "Player: " + NOMBRE_PLAYER +", Video: " + url);
        // Only the id is kept, and it is null when the URL matches none of the patterns.
        this.url = extractYTId(url);
    }

    @Override
    public void addVideoCallback(VideoPlayerCallBack videoCallBack) {
        if(videoCallBacks == null) {
            videoCallBacks = new ArrayList<>();
        }

        // Duplicates are skipped by equals. Unlike the native player, no view also receives the
        // callback.
        if(!videoCallBacks.contains(videoCallBack))
            videoCallBacks.add(videoCallBack);
    }

    @Override
    public void removeCallBack(VideoPlayerCallBack videoCallBack) {
        if(videoCallBacks != null) {
            videoCallBacks.remove(videoCallBack);
        }

    }

    @Override
    public long getPosicionActual() {
        // Returns 0 before initialization, which the initialization-failure path relies on.
        return youTubePlayer == null ? 0 : youTubePlayer.getCurrentTimeMillis();
    }

    @Override
    public boolean isActivo() {
        return youTubePlayer != null && youTubePlayer.isPlaying();
    }

    @Override
    public void ocultar() {
        // youTubePlayerView is assigned in onCreateView, so this and mostrar need the view to have
        // been created.
        youTubePlayerView.setVisibility(View.GONE);
        Log.i("CapasVast", "YouTubeGone");

    }

    @Override
    public void mostrar() {
        youTubePlayerView.setVisibility(View.VISIBLE);
        Log.i("CapasVast", "YouTubeVisible");
    }

    @Override
    public void setVistaListaListener(VistaListaListener listener) {
        fragmentReadyListener = listener;
        // The listener is stored for onActivityCreated, and is called at once if the view already
        // exists.
        if(getView() != null) {
            listener.vistaLista();
        }
    }

    @Override
    public void setAdMetadatos(MetadataAd metadataAd) {
        this.metadataAd = metadataAd;
    }

    public static String extractYTId(String ytUrl) {
        String vId = null;

        String pattern = "(?<=youtu.be/|watch\\?v=|/videos/|embed/)[^#&?]*";

        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(ytUrl);

        // Only the first match is used, and null is returned when there is none.
        if (matcher.find()) {
            vId = matcher.group();
        }
        return vId;
    }

    @Override
    public boolean isDestroyed() {
        // The player counts as destroyed whenever the fragment is not attached to an activity.
        return !isAdded();
    }

    @Override
    public Progreso getProgreso() {
        return new Progreso(getPosicionActual(), getDuracion(), 0);
    }
}
