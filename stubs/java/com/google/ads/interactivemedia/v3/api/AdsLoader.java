// Stand-in for the IMA SDK, which no registry serves here: requestAds hands every loaded listener a new AdsManager, later on the main thread.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AdsLoader {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AdsLoadedListener> loadedListeners = new ArrayList<>();

    AdsLoader() {
    }

    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }

    // This stand-in reports no loader errors.
    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
    }

    public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    public void removeAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.remove(listener);
    }

    public void requestAds(final AdsRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(new AdsManager(request));
                for (AdsLoadedListener listener : new ArrayList<>(loadedListeners)) {
                    listener.onAdsManagerLoaded(event);
                }
            }
        });
    }

    // No postrolls here, so nothing happens when content ends.
    public void contentComplete() {
    }
}
