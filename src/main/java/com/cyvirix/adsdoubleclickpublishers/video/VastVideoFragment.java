/*
 * Hosts a content player and, when asked, an ad player as child fragments, with an overlay
 * container for ad UI. The content player is added in onCreateView. Once it reports its view
 * ready, an ImaPlayer is built with it and with this fragment as the AdPlayerCreator, and that
 * ImaPlayer is paused, resumed and released along with the fragment. createAdPlayer adds an ad
 * player chosen from the ad URL and shows the ad views. destroyAdPlayer removes it and shows the
 * content again.
 */
package com.cyvirix.adsdoubleclickpublishers.video;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvirix.adsdoubleclickpublishers.R;
import com.cyvirix.adsdoubleclickpublishers.model.VideoVast;

/**
 * Fragmento que mostrará una vista con un VideoPlayer para el contenido y un IMAPlayer para ads
 */
public class VastVideoFragment extends Fragment implements AdPlayerCreator {
    private static final String KEY_PARAM_VIDEO_VAST = "videoVastt";

    private VideoVast mVideoVast;
    private FrameLayout mAdUiContainer;
    /**
     * The content player, either restored from the child fragment manager or newly created in
     * onCreateView.
     */
    private VideoPlayer mVideoContenido;
    /**
     * The last ad player created, which destroyAdPlayer removes from the child fragments.
     */
    private VideoPlayer mVideoAnuncio;
    private ImaPlayer mImaPlayer;
    private View vistaVideoAd;
    private View vistaVideoContenido;
    /**
     * Handed to the ImaPlayer only when it is created, so it must be set before the content player
     * reports its view ready.
     */
    private OnImaEvents onImaEvents;


    public VastVideoFragment() {
    }

    /**
     * Establece el listener para todos los eventos disponibles de IMA
     * @param onImaEvents
     */
    public void setOnImaEvents(OnImaEvents onImaEvents) {
        this.onImaEvents = onImaEvents;
    }

    /**
     * Crea una nueva instancia de VastVideoFragment
     * @param videoVast Contiene las urls del fichero VAST para cada posicion, no puede ser null
     * @return Nueva instancia del fragmento
     */
    public static VastVideoFragment newInstance(@NonNull VideoVast videoVast) {
        VastVideoFragment fragment = new VastVideoFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_PARAM_VIDEO_VAST, videoVast);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The VideoVast read here supplies the content URL in onCreateView and is passed to the
        // ImaPlayer.
        mVideoVast = getArguments().getParcelable(KEY_PARAM_VIDEO_VAST);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.vast_video_fragment, container, false);
        vistaVideoContenido = v.findViewById(R.id.contenedor_video);
        vistaVideoAd = v.findViewById(R.id.video_anuncio);
        // A player restored with the child fragments is kept. Otherwise PlayerInjector picks the
        // content player type from the content video URL.
        VideoPlayer videoContenidoPlayer = (VideoPlayer) getChildFragmentManager().findFragmentById(R.id.contenedor_video);
        if (videoContenidoPlayer == null) {
            videoContenidoPlayer = PlayerInjector.getFragmentPlayer(mVideoVast.getmVideoUrl());
            // commit is asynchronous, so the new player's view is built later, and its readiness
            // is awaited in onActivityCreated.
            getChildFragmentManager().beginTransaction().add(R.id.contenedor_video, (Fragment) videoContenidoPlayer).commit();
        }
        mVideoContenido = videoContenidoPlayer;
        mAdUiContainer = (FrameLayout) v.findViewById(R.id.ad_ui_container);
        return v;
    }


    // mImaPlayer is null while the content player has not reported its view ready.
    @Override
    public void onPause() {
        if (mImaPlayer != null)
            mImaPlayer.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mImaPlayer != null)
            mImaPlayer.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (mImaPlayer != null) {
            // The ImaPlayer is released before the fragment is destroyed, and only if the content
            // view ever became ready.
            mImaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The content player calls vistaLista at once if its view exists, or later from its own
        // onActivityCreated. Either way, the ImaPlayer is built only after the content view is in
        // place.
        mVideoContenido.setVistaListaListener(new VideoPlayer.VistaListaListener() {
            @Override
            public void vistaLista() {
                mImaPlayer = new ImaPlayer(getActivity(), mVideoVast, mVideoContenido, mAdUiContainer, VastVideoFragment.this);
                mImaPlayer.setOnImaEvents(onImaEvents);
            }
        });
    }

    @Override
    public void destroyAdPlayer() {
        // Hides the ad view and the ad UI overlay, and shows the content again. Removal allows
        // state loss, so it works even after the state has been saved.
        vistaVideoAd.setVisibility(View.GONE);
        mAdUiContainer.setVisibility(View.GONE);
        vistaVideoContenido.setVisibility(View.VISIBLE);
        if(mVideoAnuncio != null) {
            getChildFragmentManager().beginTransaction().remove((Fragment) mVideoAnuncio).commitAllowingStateLoss();
        }
    }

    @Override
    public VideoPlayer createAdPlayer(String urlAd) {
        // PlayerInjector picks the ad player type from the ad URL.
        VideoPlayer videoAdPlayer = PlayerInjector.getAdPlayer(urlAd);

        // A YouTube ad over YouTube content is refused: the method logs a warning and returns
        // null, and no views are changed.
        if(      videoAdPlayer instanceof PlayerYouTube
                &&
                mVideoContenido instanceof PlayerYouTube) {
            Log.w(getClass().getName(), "Dos instancias de Youtube no son permitidas, el anuncio no será mostrado");
            videoAdPlayer = null;
        } else {
            mVideoAnuncio = videoAdPlayer;
            // A YouTube ad shows only the ad view, with the ad UI overlay hidden. Any other ad
            // player shows both.
            if (mVideoAnuncio instanceof PlayerYouTube) {
                vistaVideoAd.setVisibility(View.VISIBLE);
                mAdUiContainer.setVisibility(View.GONE);
            } else {
                vistaVideoAd.setVisibility(View.VISIBLE);
                mAdUiContainer.setVisibility(View.VISIBLE);
            }

            // commitNow attaches the ad fragment before this method returns, so the caller gets a
            // player that has already been added.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.video_anuncio, (Fragment) videoAdPlayer).commitNowAllowingStateLoss();
        }

        return videoAdPlayer;
    }



}
