// Stand-in for ExoMedia, which no registry serves here: the playback controls view a VideoView may hold.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class VideoControls extends FrameLayout {
    public VideoControls(Context context) {
        super(context);
    }
}
