// Stand-in for the IMA SDK, which no registry serves here: an ad error with a message.
package com.google.ads.interactivemedia.v3.api;

public class AdError extends Exception {
    public AdError(String message) {
        super(message);
    }
}
