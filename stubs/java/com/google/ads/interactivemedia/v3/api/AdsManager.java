// Stand-in for the IMA SDK, which no registry serves here: plays one preroll, the request's ad tag URL, through the
// display container's VideoAdPlayer.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.ArrayList;
import java.util.List;

public class AdsManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AdEvent.AdEventListener> eventListeners = new ArrayList<>();
    private final AdsRequest request;
    /**
     * Every event carries this one fixed ad, with pod index 0, so it always reads as a preroll.
     */
    private final Ad ad = new Ad("1", "Anuncio", "", new AdPodInfo(0));
    private boolean started;
    private boolean ended;
    private boolean destroyed;

    private final VideoAdPlayer.VideoAdPlayerCallback playerCallback = new VideoAdPlayer.VideoAdPlayerCallback() {
        @Override
        public void onPlay() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onEnded() {
            if (ended || destroyed) return;
            ended = true;
            // answered later, on the main thread, once the player is done reporting
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) return;
                    send(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED);
                    send(AdEvent.AdEventType.ALL_ADS_COMPLETED);
                }
            });
        }
    };

    AdsManager(AdsRequest request) {
        this.request = request;
    }

    // This stand-in reports no ad errors.
    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.add(listener);
    }

    public void init() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) send(AdEvent.AdEventType.LOADED);
            }
        });
    }

    public void start() {
        if (started || destroyed) return;
        started = true;
        VideoAdPlayer player = player();
        send(AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED);
        if (player != null) {
            player.addCallback(playerCallback);
            // The tag URL goes straight to the player as the media to play; the real IMA SDK first
            // fetches the ad response from that URL and loads the media file it names.
            player.loadAd(request.getAdTagUrl());
            player.playAd();
        }
        send(AdEvent.AdEventType.STARTED);
    }

    public void pause() {
        VideoAdPlayer player = player();
        if (started && !ended && player != null) player.pauseAd();
    }

    public void resume() {
        VideoAdPlayer player = player();
        if (started && !ended && player != null) player.resumeAd();
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        VideoAdPlayer player = player();
        if (player != null) player.removeCallback(playerCallback);
        eventListeners.clear();
    }

    private VideoAdPlayer player() {
        AdDisplayContainer container = request.getAdDisplayContainer();
        return container == null ? null : container.getPlayer();
    }

    private void send(AdEvent.AdEventType type) {
        AdEvent event = new AdEvent(type, ad);
        for (AdEvent.AdEventListener listener : new ArrayList<>(eventListeners)) {
            listener.onAdEvent(event);
        }
    }
}
