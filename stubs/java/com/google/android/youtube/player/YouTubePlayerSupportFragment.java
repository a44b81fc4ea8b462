// Stand-in for the YouTube Android Player API, which no registry serves here: a fragment with a plain black view; initialize always succeeds,
// later on the main thread, with a player that plays nothing.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(Color.BLACK);
        return view;
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, new Player(), false);
            }
        });
    }

    private static class Player implements YouTubePlayer {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private PlayerStateChangeListener stateListener;
        private PlaybackEventListener playbackListener;
        private boolean playing;
        private int currentMillis;

        // Reports onLoaded later, so a listener set right after this call hears it.
        @Override
        public void cueVideo(final String videoId) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (stateListener != null) stateListener.onLoaded(videoId);
                }
            });
        }

        @Override
        public void play() {
            playing = true;
            if (playbackListener != null) playbackListener.onPlaying();
        }

        @Override
        public void pause() {
            playing = false;
            if (playbackListener != null) playbackListener.onPaused();
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public int getDurationMillis() {
            // Fixed at 0 here, whereas the real player returns the loaded video's length.
            return 0;
        }

        @Override
        public int getCurrentTimeMillis() {
            return currentMillis;
        }

        @Override
        public void seekToMillis(int millis) {
            // Only stores the position; the real player seeks within the video.
            currentMillis = millis;
        }

        @Override
        public void setShowFullscreenButton(boolean show) {
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }
    }
}
