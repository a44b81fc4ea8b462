/*
 * Extends the ExoMedia VideoView and reports volume changes, seeks, start, pause and completion to
 * a list of VideoPlayerCallBack observers. Each overridden call checks that the list exists before
 * notifying. Callers register and unregister observers with addVideoCallback and removeCallBack.
 */
package com.cyvirix.adsdoubleclickpublishers.video;

import android.content.Context;
import android.support.annotation.FloatRange;
import android.util.AttributeSet;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

public class CustomEMVideoView extends VideoView {

    /**
     * Null until the first addVideoCallback, which is why every notifier checks it first.
     */
    private List<VideoPlayerCallBack> videoCallBacks;

    public CustomEMVideoView(Context context) {
        super(context);
    }

    public CustomEMVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEMVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean setVolume(@FloatRange(from = 0, to = 1) float volume) {
        if (videoCallBacks!=null){
            for (VideoPlayerCallBack callBack:videoCallBacks) {
                // Converts the 0–1 volume to a whole percent, truncating (0.755 becomes 75).
                // Callbacks hear about it before super applies the change.
                callBack.volumeChanged((int)(100*volume));
            }
        }
        return super.setVolume(volume);
    }


    @Override
    public void seekTo(long milliSeconds){
        // The starting position is read before seeking.
        long desde = getCurrentPosition();
        super.seekTo(milliSeconds);
        if (videoCallBacks!=null){
            for (VideoPlayerCallBack callBack:videoCallBacks) {
                // Each callback receives the position read before the seek and the requested
                // target, not the position reached afterwards.
                callBack.seekFromTo(desde,milliSeconds);
            }
        }
    }

    @Override
    public void start() {
        super.start();
        if (videoCallBacks!=null){
            // Read once, after super.start(), and the same value is shared by every callback.
            long currentPosition = getCurrentPosition();
            for (VideoPlayerCallBack callBack:videoCallBacks) {
                callBack.play(currentPosition);
            }
        }
    }

    @Override
    public void pause(){
        super.pause();
        if (videoCallBacks!=null){
            for (VideoPlayerCallBack callBack:videoCallBacks) {
                // The position is read after the pause and read again for each callback.
                callBack.pause(getCurrentPosition());
            }
        }
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        // Wraps the caller's listener so that callbacks get finished() with the final position
        // before the caller's onCompletion runs.
        final OnCompletionListener callBackListener = new OnCompletionListener() {
            @Override
            public void onCompletion() {
                if (videoCallBacks!=null){
                    for (VideoPlayerCallBack callBack:videoCallBacks) {
                        callBack.finished(getCurrentPosition());
                    }
                }
                listener.onCompletion();
            }
        };
     super.setOnCompletionListener(callBackListener);
    }

    public void addVideoCallback(VideoPlayerCallBack videoCallBack){
        if (videoCallBacks==null)
            videoCallBacks = new ArrayList<>();
        // Duplicates, as judged by equals, are ignored, so each observer is notified once per
        // event.
        if (!videoCallBacks.contains(videoCallBack))
            videoCallBacks.add(videoCallBack);
    }
    public void removeCallBack(VideoPlayerCallBack videoCallBack){
        if (videoCallBacks!=null){
            videoCallBacks.remove(videoCallBack);
        }
    }
}
