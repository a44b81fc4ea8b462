// Stand-in for ExoMedia, which no registry serves here: called when the video is ready to play.
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
