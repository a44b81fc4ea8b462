/*
 * Callback contract through which ImaPlayer reports ad and content readiness, start, pause and
 * finish with positions, and the end of all ads, to the host; ImaPlayer null-checks the listener
 * before each call.
 */
package com.cyvirix.adsdoubleclickpublishers.video;

import com.cyvirix.adsdoubleclickpublishers.model.MetadataAd;

public interface OnImaEvents {
    void adPaused(long posicion);

    void adFinished(long posicion);

    void videoReady(String rutaVideo, long duracion, String nombrePlayer);

    void adReady(MetadataAd metadatosAd, String rutaVideo, long duracion, String nombrePlayer);

    void adSeeked(long posicionDesde, long posicionA);

    void videoPaused(long posicion);

    void videoStarted(long posicion);

    void adStarted(long posicion);

    void videoFinished(long posicion);

    void videoSeeked(long posicionDesde, long posicionA);

    void setAllAdsDisplayed();
}
