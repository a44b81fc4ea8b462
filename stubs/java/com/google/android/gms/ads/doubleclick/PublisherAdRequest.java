// Stand-in for the Google Mobile Ads SDK, which no registry serves here: a request with custom targeting.
package com.google.android.gms.ads.doubleclick;

import com.google.android.gms.ads.AdRequest;

import java.util.HashMap;
import java.util.Map;

public final class PublisherAdRequest {
    public static final int ERROR_CODE_NO_FILL = AdRequest.ERROR_CODE_NO_FILL;

    private final Map<String, String> customTargeting;

    private PublisherAdRequest(Map<String, String> customTargeting) {
        this.customTargeting = customTargeting;
    }

    public static final class Builder {
        private final Map<String, String> customTargeting = new HashMap<>();

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.put(key, value);
            return this;
        }

        public PublisherAdRequest build() {
            // Nothing reads this copy here; the SDK sends the targeting with each ad request.
            return new PublisherAdRequest(new HashMap<>(customTargeting));
        }
    }
}
