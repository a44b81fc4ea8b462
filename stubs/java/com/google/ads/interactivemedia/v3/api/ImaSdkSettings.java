// Stand-in for the IMA SDK, which no registry serves here: settings passed to the ads loader.
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkSettings {
    private String language;
    private String playerType;
    private String playerVersion;

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPlayerType(String playerType) {
        this.playerType = playerType;
    }

    public void setPlayerVersion(String playerVersion) {
        this.playerVersion = playerVersion;
    }
}
