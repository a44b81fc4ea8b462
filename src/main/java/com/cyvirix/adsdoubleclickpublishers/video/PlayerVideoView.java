/*
 * Plays a video from a URL in a fragment that holds a CustomNativeVideoView, and reports ready and
 * finished events to each registered VideoPlayerCallBack. newInstance stores whether controls are
 * shown. onCreateView reads that flag to attach a MediaController, to choose how errors are
 * handled and to swap the replay handler after completion. The video view exists only after
 * onCreateView, so setRutaVideo, setOnPreparedListener and the playback methods need that to have
 * run first, and setVistaListaListener tells callers when it has. setOnPreparedListener also
 * captures the MediaPlayer that silenciar needs to change the volume.
 */
package com.cyvirix.adsdoubleclickpublishers.video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;

import com.cyvirix.adsdoubleclickpublishers.R;
import com.cyvirix.adsdoubleclickpublishers.model.MetadataAd;
import com.cyvirix.adsdoubleclickpublishers.model.Progreso;

import java.util.ArrayList;
import java.util.List;

public class PlayerVideoView extends Fragment implements VideoPlayer {

    /**
     * The flag is read back from the arguments in onCreateView, onCompletion and onError, so it
     * travels with the fragment's arguments bundle rather than with a field.
     */
    private static final String KEY_MOSTRAR_CONTROLES = "mostrarControles";
    /**
     * Passed as the player argument of every videoReady callback and written to the log in
     * setRutaVideo.
     */
    private static final String NOMBRE_PLAYER = "AndroidNativo";

    /**
     * Kept across onCreateView calls, so a second call reuses the inflated layout instead of
     * inflating it again.
     */
    private View mFragmentView;
    private CustomNativeVideoView mPlayerView;
    private View mReplayView;
    /**
     * The last URL given to setRutaVideo, reloaded by the replay handler and reported in
     * videoReady.
     */
    private String videoUri;
    private VistaListaListener fragmentReadyListener;
    /**
     * Created lazily by addVideoCallback, which is why every loop that notifies callbacks first
     * checks for null.
     */
    private List<VideoPlayerCallBack> videoCallBacks;
    private MetadataAd metadataAd;
    /**
     * Null until the prepared listener runs, and silenciar only changes the volume once it is set.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The last mute choice, applied again in onPrepared so that a mute asked for before
     * preparation still takes effect.
     */
    private boolean silencio;

    public PlayerVideoView() {

    }

    /**
     * The controls flag is stored in the arguments bundle, which is where onCreateView and the
     * listeners read it.
     */
    public static PlayerVideoView newInstance(boolean mostrarControles) {
        PlayerVideoView player = new PlayerVideoView();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_MOSTRAR_CONTROLES, mostrarControles);
        player.setArguments(bundle);
        return player;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.fragment_player_videoview, container, false);
        }

        // The replay view starts hidden, and its first click handler only resumes playback on the
        // current player.
        mReplayView = mFragmentView.findViewById(R.id.video_replay);
        mReplayView.setVisibility(View.GONE);
        mReplayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPlayerView.start();
            }
        });

        mPlayerView = (CustomNativeVideoView) mFragmentView.findViewById(R.id.app_videoView);
        // On completion every registered callback receives finished with the position reached, and
        // the replay behaviour changes only when controls are shown.
        mPlayerView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(final MediaPlayer mp) {
                if(videoCallBacks != null) {
                    for (VideoPlayerCallBack callBack : videoCallBacks) {
                        callBack.finished(mPlayerView.getCurrentPosition());
                    }
                }
                Bundle argumentos = getArguments();
                boolean mostrar = argumentos.getBoolean(KEY_MOSTRAR_CONTROLES);
                if(mostrar) {
                    // When controls are shown, the replay click handler is replaced. A click then
                    // resets the player and plays videoUri again without a media controller.
                    mReplayView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        view.setVisibility(View.GONE);
                        mp.reset();
                        mPlayerView.setVisibility(View.VISIBLE);
                        mPlayerView.setVideoURI(Uri.parse(videoUri));
                        mPlayerView.setMediaController(null);
                        // This prepared listener replaces any earlier one, so the reloaded video
                        // starts by itself once it is prepared, and videoReady is sent again.
                        setOnPreparedListener(new PreparedListener() {
                             @Override
                             public void onPrepared() {
                                iniciar();
                            }
                        });

                        }
                    });
                }
            }
        });
        // Callbacks receive finished on error as well. Returning true tells VideoView the error is
        // handled. Returning false, which happens when controls are shown, lets VideoView run its
        // own error handling.
        mPlayerView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int estado, int valor) {
                if(videoCallBacks != null) {
                    for (VideoPlayerCallBack callBack : videoCallBacks) {
                        callBack.finished(mPlayerView.getCurrentPosition());
                    }
                }
                Bundle argumentos = getArguments();
                boolean mostrar = argumentos.getBoolean(KEY_MOSTRAR_CONTROLES);
                return !mostrar;
            }
        });
        Bundle argumentos = getArguments();

        // Without the flag no MediaController is attached, so the user gets no on-screen playback
        // controls.
        if(argumentos.getBoolean(KEY_MOSTRAR_CONTROLES)) {
            MediaController mediaController = new MediaController(getActivity());
            mediaController.setAnchorView(mPlayerView);
            mPlayerView.setMediaController(mediaController);
        }
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A listener set through setVistaListaListener before the view existed is told here that
        // the view is now ready.
        if(fragmentReadyListener != null) {
            fragmentReadyListener.vistaLista();
        }
    }


    @Override
    public void pausar() {
        // mPlayerView is only assigned in onCreateView. This method, like iniciar, getDuracion,
        // setRutaVideo and the callback methods, dereferences it without a check.
        mPlayerView.pause();
    }

    @Override
    public void setOnPreparedListener(final PreparedListener preparedListener) {
        // With a null listener nothing is installed, so the MediaPlayer is not captured and
        // videoReady is not sent.
        if(preparedListener == null) {
            return;
        }

        mPlayerView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The MediaPlayer is only reachable once it is prepared. silenciar depends on this
                // field being set here, and a mute asked for earlier is applied now.
                mediaPlayer = mp;
                if(silencio) {
                    silenciar(true);
                }
                if(videoCallBacks != null) {
                    for (VideoPlayerCallBack callBack : videoCallBacks) {
                        // The duration is the VideoView's, in milliseconds. Each callback also
                        // receives the URL, the player name and the ad metadata.
                        callBack.videoReady(mPlayerView.getDuration(), videoUri, NOMBRE_PLAYER, metadataAd);
                    }
                }

                // The caller's listener runs last, after the mute has been applied and the
                // callbacks have been told.
                preparedListener.onPrepared();
            }
        });
    }

    @Override
    public long getDuracion() {
        return mPlayerView.getDuration();
    }

    @Override
    public void iniciar() {
        mPlayerView.start();
    }

    @Override
    public void setRutaVideo(String url) {
        // The URL is stored before it is loaded, so a later replay and videoReady use the same
        // value.
        Log.i("Player", "Player: " + NOMBRE_PLAYER +", Video: " + url);
        videoUri = url;
        mPlayerView.setVideoURI(Uri.parse(url));
    }

    @Override
    public void addVideoCallback(VideoPlayerCallBack videoCallBack) {
        // The list is built on the first add. A duplicate (by equals) is not added again, but the
        // callback is still forwarded to the video view each time.
        if(videoCallBacks == null) {
            videoCallBacks = new ArrayList<>();
        }
        if(!videoCallBacks.contains(videoCallBack))
            videoCallBacks.add(videoCallBack);

        mPlayerView.addVideoCallback(videoCallBack);
    }

    @Override
    public void removeCallBack(VideoPlayerCallBack videoCallBack) {
        if(videoCallBacks != null) {
            // The callback is removed from the local list if one exists, and from the video view
            // in every case.
            videoCallBacks.remove(videoCallBack);
        }
        mPlayerView.removeCallBack(videoCallBack);

    }

    @Override
    public long getPosicionActual() {
        return mPlayerView.getCurrentPosition();
    }

    @Override
    public boolean isActivo() {
        return mPlayerView.isPlaying();
    }

    @Override
    public void ocultar() {
    }

    @Override
    public void mostrar() {
        mFragmentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setVistaListaListener(VistaListaListener listener) {
        // The listener is stored for onActivityCreated. If the view already exists it is called at
        // once, so a caller that arrives late still hears about it.
        fragmentReadyListener = listener;
        if(getView() != null) {
            listener.vistaLista();
        }
    }

    @Override
    public void setAdMetadatos(MetadataAd metadataAd) {
        this.metadataAd = metadataAd;
    }

    @Override
    public boolean isDestroyed() {
        // The player counts as destroyed whenever the fragment is not attached to an activity,
        // including before it is first added.
        return !isAdded();
    }

    @Override
    public Progreso getProgreso() {
        return new Progreso(getPosicionActual(), getDuracion(), 0);
    }

    @Override
    public void setProgreso(int porcentaje) {
        // Before onCreateView the video view is null, so no seek is attempted.
        if(mPlayerView == null) {
            return;
        }
        final int duracion = mPlayerView.getDuration();
        // A duration below 1 ms leaves nothing to seek within, so the method returns.
        if(duracion < 1) {
            return;
        }
        // For example, a duration of 200000 ms and 25 percent give 200000 / 100f * 25 = 50000 ms.
        final int milis = (int) (duracion / 100f * porcentaje);
        mPlayerView.seekTo(milis);
    }

    @Override
    public void silenciar(boolean silencio) {
        // Left and right volume are both 0 when muted and both 1 otherwise. Before onPrepared has
        // stored the MediaPlayer, the choice is only kept.
        this.silencio = silencio;
        if(mediaPlayer != null) {
            mediaPlayer.setVolume(silencio ? 0 : 1, !silencio ? 1 : 0);
        }
    }
}
