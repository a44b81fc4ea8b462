/*
 * Picks a VideoPlayer from a URL: when PlayerYouTube.extractYTId finds an id, a YouTube player is
 * used. Otherwise ads get PlayerExo above API level 18 and PlayerVideoView at 18 or below, while
 * content always gets PlayerVideoView. The boolean is the show-controls flag: true for content,
 * false for ads.
 */
package com.cyvirix.adsdoubleclickpublishers.video;

import android.os.Build;

class PlayerInjector {

    static VideoPlayer getFragmentPlayer(String rutaVideo) {
        String idYoutube = PlayerYouTube.extractYTId(rutaVideo);

        if (idYoutube != null) {
            return PlayerYouTube.newInstance(true);
        } else {
            // On either side of this check the content result is PlayerVideoView.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                return PlayerVideoView.newInstance(true);
            }
        }
        return PlayerVideoView.newInstance(true);
    }

    static VideoPlayer getAdPlayer(String urlAd) {
        String idYoutube = PlayerYouTube.extractYTId(urlAd);

        if (idYoutube != null) {
            return PlayerYouTube.newInstance(false);
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                return PlayerExo.newInstance(false);
            }
        }


        return PlayerVideoView.newInstance(false);
    }


}
