/*
 * A Fragment that implements VideoPlayer over a CustomEMVideoView. newInstance stores a
 * show-controls flag. With the flag false, onCreateView removes the controls; with it true, the
 * video rewinds and pauses at the end. setOnPreparedListener sends videoReady to every registered
 * callback and then runs the given listener, immediately if the video is already prepared and
 * otherwise on the view's prepare event. Most methods use mPlayerView directly, which exists only
 * after onCreateView.
 */
package com.cyvirix.adsdoubleclickpublishers.video;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.cyvirix.adsdoubleclickpublishers.R;
import com.cyvirix.adsdoubleclickpublishers.model.MetadataAd;
import com.cyvirix.adsdoubleclickpublishers.model.Progreso;

import java.util.ArrayList;
import java.util.List;

/**
 * Player para la versión 19 de SDK superior, implementado con ExoPlayer.
 */
public class PlayerExo extends Fragment implements VideoPlayer {

    //region Atributos
    private static final String NOMBRE_PLAYER = "AndroidExoPlayer";
    /**
     * Argument key for the flag; PlayerInjector passes true for content players and false for ad
     * players.
     */
    private static final String KEY_CONTENIDO = "mostrarControles";
    private View mFragmentView;
    private CustomEMVideoView mPlayerView;
    private VistaListaListener fragmentReadyListener;
    private boolean isPrepared;
    private List<VideoPlayerCallBack> videoCallBacks;
    private MetadataAd metadataAd;
    //endregion

    //region Constructores y creadores
    public static PlayerExo newInstance(boolean esContenido) {
        PlayerExo fragment = new PlayerExo();
        Bundle args = new Bundle();
        args.putBoolean(KEY_CONTENIDO, esContenido);
        fragment.setArguments(args);
        return fragment;
    }
    //endregion

    //region Codigo Android
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The inflated view is reused, so when the fragment's view is created again it keeps the
        // same player view.
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.fragment_player_exo, container, false);
        }
        mPlayerView = (CustomEMVideoView) mFragmentView.findViewById(R.id.video_em);
        final boolean mostrarControles = getArguments().getBoolean(KEY_CONTENIDO);
        if (!mostrarControles) {
            // Ad players get no playback controls.
            mPlayerView.setControls(null);
        } else if (mPlayerView.getVideoControls() != null) {
            mPlayerView.getVideoControls().setFitsSystemWindows(false);
        }

        mPlayerView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Content players rewind to the start and stay paused when finished; ad players
                // ignore completion here.
                if (mostrarControles) {
                    mPlayerView.restart();
                    mPlayerView.pause();
                }
            }
        });
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reaches a listener that was set before the activity was created; setVistaListaListener
        // covers one set after the view exists, so either order leads to vistaLista.
        if (fragmentReadyListener != null) {
            fragmentReadyListener.vistaLista();
        }
    }
    //endregion

    //region Metodos del interfaz VideoPlayer.

    @Override
    public void pausar() {
        mPlayerView.pause();
    }

    @Override
    public void setOnPreparedListener(final PreparedListener preparedListener) {
        // Once prepared, each call runs the listener immediately and sends videoReady again to
        // every callback; ImaPlayer relies on this to start or resume a player that is already
        // ready.
        if (isPrepared) {
            if (videoCallBacks != null) {
                for (VideoPlayerCallBack callBack : videoCallBacks) {
                    callBack.videoReady(mPlayerView.getDuration(),
                            mPlayerView.getVideoUri() == null ? null : mPlayerView.getVideoUri().toString(), NOMBRE_PLAYER, metadataAd);
                }
            }
            preparedListener.onPrepared();
        } else {
            OnPreparedListener onPreparedListener = new OnPreparedListener() {
                @Override
                public void onPrepared() {
                    // isPrepared is set here and nowhere else, so later calls take the immediate
                    // path.
                    isPrepared = true;
                    if (videoCallBacks != null) {
                        for (VideoPlayerCallBack callBack : videoCallBacks) {
                            callBack.videoReady(mPlayerView.getDuration(),
                                    mPlayerView.getVideoUri() == null ? null : mPlayerView.getVideoUri().toString(), NOMBRE_PLAYER, metadataAd);
                        }
                    }
                    preparedListener.onPrepared();
                }
            };
            mPlayerView.setOnPreparedListener(onPreparedListener);
        }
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
        Log.i("Player", "Player: " + NOMBRE_PLAYER + ", Video: " + url);
        mPlayerView.setVideoURI(Uri.parse(url));
    }

    @Override
    public void addVideoCallback(VideoPlayerCallBack videoCallBack) {
        // The list is created lazily; callbacks are kept here as well as on the view so that the
        // prepare path can send them videoReady.
        if (videoCallBacks == null) {
            videoCallBacks = new ArrayList<>();
        }
        videoCallBacks.add(videoCallBack);
        mPlayerView.addVideoCallback(videoCallBack);
    }

    @Override
    public void removeCallBack(VideoPlayerCallBack videoCallBack) {
        if (videoCallBacks != null) {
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
        // The null check lets isActivo run before onCreateView and return false.
        return mPlayerView != null && mPlayerView.isPlaying();
    }

    @Override
    public void ocultar() {
        mPlayerView.setVisibility(View.GONE);
    }

    @Override
    public void mostrar() {
        mPlayerView.setVisibility(View.VISIBLE);
    }

    //endregion

    // region Tratamiento para que el controlador cargue la primera vista
    @Override
    public void setVistaListaListener(VistaListaListener listener) {
        fragmentReadyListener = listener;
        if (getView() != null) {
            listener.vistaLista();
        }
    }

    @Override
    public void setAdMetadatos(MetadataAd metadataAd) {
        this.metadataAd = metadataAd;
    }

    @Override
    public boolean isDestroyed() {
        // True while the fragment is not attached, before it is added or after it is removed;
        // ImaPlayer then reports the ad's progress as not ready.
        return !isAdded();
    }

    //endregion

    @Override
    public Progreso getProgreso() {
        // Bundles position, duration and buffered percentage.
        return new Progreso(mPlayerView.getCurrentPosition(), mPlayerView.getDuration(), mPlayerView.getBufferPercentage());
    }

    @Override
    public void setProgreso(int porcentaje) {
        if (mPlayerView != null) {
            long duracion = mPlayerView.getDuration();
            // A duration below 1 means no duration is known yet, so no seek is made; for 120000
            // and 25, 120000 / 100f * 25 gives 30000.
            if (duracion >= 1) {
                int milis = (int) (duracion / 100f * porcentaje);
                mPlayerView.seekTo(milis);
            }
        }
    }

    @Override
    public void silenciar(boolean silencio) {
        // Muting sets the volume to 0; unmuting restores full volume, 1.
        mPlayerView.setVolume(silencio ? 0f : 1f);
    }
}
