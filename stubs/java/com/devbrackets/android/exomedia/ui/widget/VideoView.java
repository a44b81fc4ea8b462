// Stand-in for ExoMedia, which no registry serves here: a FrameLayout that plays through a platform
// android.widget.VideoView inside it. It has no controls unless some are set.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class VideoView extends FrameLayout {
    private android.widget.VideoView videoView;
    private MediaPlayer mediaPlayer;
    private OnPreparedListener onPreparedListener;
    private VideoControls videoControls;
    private Uri videoUri;

    public VideoView(Context context) {
        super(context);
        setup(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    private void setup(Context context) {
        videoView = new android.widget.VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Keeps the MediaPlayer so setVolume can reach it.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                if (onPreparedListener != null) onPreparedListener.onPrepared();
            }
        });
    }

    public void setVideoURI(Uri uri) {
        videoUri = uri;
        videoView.setVideoURI(uri);
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion();
            }
        });
    }

    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    /**
     * The position is cast to int because the platform VideoView takes milliseconds as an int,
     * while ExoMedia passes the long through to its player.
     */
    public void seekTo(long milliSeconds) {
        videoView.seekTo((int) milliSeconds);
    }

    // Goes back to the start and plays again.
    public void restart() {
        seekTo(0);
        start();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public long getDuration() {
        return videoView.getDuration();
    }

    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public int getBufferPercentage() {
        return videoView.getBufferPercentage();
    }

    // Returns false until the video is prepared.
    public boolean setVolume(float volume) {
        if (mediaPlayer == null) return false;
        mediaPlayer.setVolume(volume, volume);
        return true;
    }

    public void setControls(VideoControls controls) {
        if (videoControls != null) removeView(videoControls);
        videoControls = controls;
        if (controls != null) addView(controls);
    }

    public VideoControls getVideoControls() {
        return videoControls;
    }
}
