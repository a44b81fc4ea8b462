// Stand-in for the IMA SDK, which no registry serves here: pod index 0 is a preroll, -1 a postroll.
package com.google.ads.interactivemedia.v3.api;

public class AdPodInfo {
    private final int podIndex;

    AdPodInfo(int podIndex) {
        this.podIndex = podIndex;
    }

    public int getPodIndex() {
        return podIndex;
    }
}
