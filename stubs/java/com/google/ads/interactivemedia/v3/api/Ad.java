// Stand-in for the IMA SDK, which no registry serves here: the ad's id, title, description and pod info.
package com.google.ads.interactivemedia.v3.api;

public class Ad {
    private final String adId;
    private final String title;
    private final String description;
    private final AdPodInfo adPodInfo;

    Ad(String adId, String title, String description, AdPodInfo adPodInfo) {
        this.adId = adId;
        this.title = title;
        this.description = description;
        this.adPodInfo = adPodInfo;
    }

    public String getAdId() {
        return adId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public AdPodInfo getAdPodInfo() {
        return adPodInfo;
    }
}
