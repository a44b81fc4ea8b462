// Small working replacement for comScore's PublisherConfiguration, which no registry serves in the form this code calls.
package com.comscore;

public final class PublisherConfiguration {

    private final String publisherId;
    private final String publisherSecret;
    private final String applicationName;

    private PublisherConfiguration(Builder b) {
        publisherId = b.publisherId;
        publisherSecret = b.publisherSecret;
        applicationName = b.applicationName;
    }

    String getPublisherId() {
        return publisherId;
    }

    public static final class Builder {
        private String publisherId;
        private String publisherSecret;
        private String applicationName;

        public Builder publisherId(String id) {
            publisherId = id;
            return this;
        }

        public Builder publisherSecret(String secret) {
            publisherSecret = secret;
            return this;
        }

        public Builder applicationName(String name) {
            applicationName = name;
            return this;
        }

        public PublisherConfiguration build() {
            return new PublisherConfiguration(this);
        }
    }
}
