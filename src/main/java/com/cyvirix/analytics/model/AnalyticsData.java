package com.cyvirix.analytics.model;

import com.cyvirix.analytics.exceptions.AnalyticsDataIncompleteException;

/**
 * Clase auxiliar para proveer todos los campos necesarios para iniciar las métricas.
 * <p/>
 * Para crear una instancia se debe invocar la clase {@link com.cyvirix.analytics.model.AnalyticsData.AnalyticsDataBuilder}
 */
public class AnalyticsData {
    /**
     * There are no setters, so values are fixed once the builder creates the object.
     */
    private String comscoreCustomerC2;
    private String comscorePublisherSecret;
    private String comscorePixelUrl;
    private String comscoreAppName;
    private String flurryApiKey;

    /**
     * Private, so instances only come from the builder, after it checks that no field is null.
     */
    private AnalyticsData(String comscoreCustomerC2, String comscorePublisherSecret, String comscorePixelUrl, String comscoreAppName, String flurryApiKey) {
        this.comscoreCustomerC2 = comscoreCustomerC2;
        this.comscorePublisherSecret = comscorePublisherSecret;
        this.comscorePixelUrl = comscorePixelUrl;
        this.comscoreAppName = comscoreAppName;
        this.flurryApiKey = flurryApiKey;
    }

    public String getComscoreCustomerC2() {
        return comscoreCustomerC2;
    }

    public String getComscorePublisherSecret() {
        return comscorePublisherSecret;
    }

    public String getComscorePixelUrl() {
        return comscorePixelUrl;
    }

    public String getComscoreAppName() {
        return comscoreAppName;
    }

    public String getFlurryApiKey() {
        return flurryApiKey;
    }

    /**
     * Builder utilizado para crear una clase {@link AnalyticsData}
     */
    public static class AnalyticsDataBuilder {
        private String comscoreCustomerC2;
        private String comscorePublisherSecret;
        private String comscorePixelUrl;
        private String comscoreAppName;
        private String flurryApiKey;

        /**
         * Setters return the builder for chaining. Calling one twice keeps the last value.
         */
        public AnalyticsDataBuilder setComscoreCustomerC2(String comscoreCustomerC2) {
            this.comscoreCustomerC2 = comscoreCustomerC2;
            return this;
        }

        public AnalyticsDataBuilder setComscorePublisherSecret(String comscorePublisherSecret) {
            this.comscorePublisherSecret = comscorePublisherSecret;
            return this;
        }

        public AnalyticsDataBuilder setComscorePixelUrl(String comscorePixelUrl) {
            this.comscorePixelUrl = comscorePixelUrl;
            return this;
        }

        public AnalyticsDataBuilder setComscoreAppName(String comscoreAppName) {
            this.comscoreAppName = comscoreAppName;
            return this;
        }

        public AnalyticsDataBuilder setFlurryApiKey(String flurryApiKey) {
            this.flurryApiKey = flurryApiKey;
            return this;
        }

        /**
         * Crear un {@link AnalyticsData} con los datos proporcionados a esta instancia del Builder
         * @return una nueva instancia de la clase {@link AnalyticsData}
         * @throws AnalyticsDataIncompleteException es lanzada cuando no se ha proporcionado todos los campos necesarios
         * para crear la clase {@link AnalyticsData}
         */
        public AnalyticsData createAnalyticsData() throws AnalyticsDataIncompleteException {

            // Only the first missing field is reported, checked in this order: AppName,
            // CustomerC2, PixelUrl, PublisherSecret, FlurryKey. With AppName and FlurryKey both
            // null, the message is "AppName no especificado ". Empty strings pass the check.
            StringBuilder error = new StringBuilder();
            if (comscoreAppName == null) {
                error.append("AppName no especificado ");
            } else if (comscoreCustomerC2 == null) {
                error.append("CustomerC2 no especificado ");
            } else if (comscorePixelUrl == null) {
                error.append("PixelUrl no especificado ");
            } else if (comscorePublisherSecret == null) {
                error.append("Publisher secret no especificada ");
            } else if (flurryApiKey == null) {
                error.append("FlurryKey no especificada ");
            }

            // Every branch appends non-empty text. So the message is non-empty exactly when a
            // field is null.
            if (error.length() != 0) {
                throw new AnalyticsDataIncompleteException(error.toString());
            }

            // The builder can be reused. Each call makes a new object from its current values.
            return new AnalyticsData(comscoreCustomerC2, comscorePublisherSecret, comscorePixelUrl, comscoreAppName, flurryApiKey);
        }

    }
}
