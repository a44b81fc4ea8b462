// Stand-in for the IMA SDK, which no registry serves here: reports the content video's progress.
package com.google.ads.interactivemedia.v3.api.player;

public interface ContentProgressProvider {
    VideoProgressUpdate getContentProgress();
}
