/*
 * Configures app-wide metrics when the process starts. It builds an AnalyticsData with the
 * comScore and Flurry values through the builder and hands it to the onCreate overload of
 * AnalyticsApplication.
 */
package com.galneria.opinion;

import android.util.Log;

import com.cyvirix.analytics.application.AnalyticsApplication;
import com.cyvirix.analytics.exceptions.AnalyticsDataIncompleteException;
import com.cyvirix.analytics.model.AnalyticsData;

/**
 * Application de la app: inicia comScore y Flurry con los datos de metricas.
 */
public class OpinionApplication extends AnalyticsApplication {

    private static final String TAG = "OpinionApplication";

    @Override
    public void onCreate() {
        try {
            AnalyticsData analyticsData = new AnalyticsData.AnalyticsDataBuilder()
                    .setComscoreCustomerC2("YOUR_COMSCORE_C2_ID")
                    .setComscorePublisherSecret("YOUR_COMSCORE_PUBLISHER_SECRET")
                    .setComscorePixelUrl("YOUR_COMSCORE_PIXEL_URL")
                    .setComscoreAppName("Opinion")
                    .setFlurryApiKey("YOUR_FLURRY_API_KEY")
                    .createAnalyticsData();
            // onCreate(AnalyticsData) ya llama a super.onCreate()
            onCreate(analyticsData);
        } catch (AnalyticsDataIncompleteException e) {
            // When the builder reports missing data, only this log line is written and the
            // onCreate overload is never called.
            Log.e(TAG, "Datos de metricas incompletos " + e);
        }
    }
}
