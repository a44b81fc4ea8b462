/*
 * Extends android.widget.VideoView, reports play and pause events to registered
 * VideoPlayerCallBack observers, and keeps the last video URI as a string for toString.
 */
package com.cyvirix.adsdoubleclickpublishers.video;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

public class CustomNativeVideoView extends VideoView {

    private List<VideoPlayerCallBack> videoCallBacks;
    private String uri;

    public CustomNativeVideoView(Context context) {
        super(context);
    }

    public CustomNativeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNativeVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void start() {
        // Play is reported only when not already playing, and before super.start(), so callbacks
        // get the position before playback resumes.
        if (!isPlaying()){
            if (videoCallBacks!=null){
                for (VideoPlayerCallBack callBack:videoCallBacks) {
                    callBack.play(getCurrentPosition());
                }
            }
        }
        super.start();
    }

    @Override
    public void pause(){
        // Pause is reported after super.pause() in every case, even if the video was not playing.
        super.pause();
        if (videoCallBacks!=null){
            for (VideoPlayerCallBack callBack:videoCallBacks) {
                callBack.pause(getCurrentPosition());
            }
        }
    }

    public void addVideoCallback(VideoPlayerCallBack videoCallBack){
        if (videoCallBacks==null)
            videoCallBacks = new ArrayList<>();
        // Equal observers are added only once.
        if (!videoCallBacks.contains(videoCallBack))
            videoCallBacks.add(videoCallBack);
    }
    public void removeCallBack(VideoPlayerCallBack videoCallBack){
        if (videoCallBacks!=null)
            videoCallBacks.remove(videoCallBack);
    }

    @Override
    public void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
        // Stored after super runs. It stays null until a URI is set, so toString shows uri='null'
        // before then.
        this.uri = uri.toString();
    }

    @Override
    public String toString() {
        return "CustomNativeVideoView{" +
                "uri='" + uri + '\'' +
                '}';
    }
}
