package com.cyvirix.analytics.exceptions;

/**
 * Exception para indicar que se esta proveyendo de información incompleta a la clase
 * {@link com.cyvirix.analytics.model.AnalyticsData.AnalyticsDataBuilder} al momento de crear un {@link com.cyvirix.analytics.model.AnalyticsData}
 */

public class AnalyticsDataIncompleteException extends Exception {
    /**
     * reason names the first missing field found by the builder, e.g. "AppName no especificado ".
     */
    public AnalyticsDataIncompleteException(String reason) {
        super(reason);
    }
}
