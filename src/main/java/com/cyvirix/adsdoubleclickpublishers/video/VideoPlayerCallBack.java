/*
 * Events players send to registered listeners. The shown players give times in milliseconds, plus
 * videoReady details.
 */
package com.cyvirix.adsdoubleclickpublishers.video;

import com.cyvirix.adsdoubleclickpublishers.model.MetadataAd;

interface VideoPlayerCallBack {
    void finished(long mSecs);
    void pause(long mSecs);
    void play(long mSecs);
    void videoReady(long duration, String url, String player, MetadataAd metadataAd);
    void volumeChanged(int percentage);
    void seekFromTo(long from, long too);
}
