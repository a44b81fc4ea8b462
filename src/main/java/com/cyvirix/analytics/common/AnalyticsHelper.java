package com.cyvirix.analytics.common;

import android.content.Context;

import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;
import com.flurry.android.FlurryAgent;
import com.cyvirix.analytics.model.AnalyticsData;

import java.util.HashMap;
import java.util.Map;

/**
 * Clase helper para iniciar las diferentes métricas.
 */
public abstract class AnalyticsHelper {
    /**
     * Método para enviar mensajes a las métricas
     *
     * @param mensaje Mensaje que se enviará a las métricas
     */
    public static void sendMessage(String mensaje) {

        // A null message sends nothing to either service. An empty string is still sent.
        if (mensaje != null) {

            FlurryAgent.logEvent(mensaje);
            // comScore gets the same text as the view's "name" label.
            Map<String, String> etiquetas = new HashMap<String, String>();
            etiquetas.put("name", mensaje);

            Analytics.notifyViewEvent(etiquetas);
        }
    }

    /***
     * Método para enviar mensaje a las métricas
     * @param tag Identificador de la etiqueta
     * @param mensaje Mensaje persistente en las métricas
     */
    public static void sendPersistentLabet(String tag, String mensaje) {

        // Both values must be non-null. Otherwise the call is ignored without error.
        if ((tag != null) && (mensaje != null))
            Analytics.getConfiguration().setPersistentLabel(tag, mensaje);
    }


    /**
     * Same setup as AnalyticsApplication.onCreate(AnalyticsData), for apps that don't extend that
     * class. A null analyticsData throws NullPointerException.
     */
    public static void startAnalytics(Context appContext, AnalyticsData analyticsData) {

        PublisherConfiguration mPublisherConfiguration = new PublisherConfiguration.Builder()
                .publisherId(analyticsData.getComscoreCustomerC2())
                .publisherSecret(analyticsData.getComscorePublisherSecret())
                .applicationName(analyticsData.getComscoreAppName()).build();

        Analytics.getConfiguration().addClient(mPublisherConfiguration);
        Analytics.start(appContext);

        Analytics.getConfiguration().setPersistentLabel("ns_site", analyticsData.getComscoreAppName());

        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(appContext, analyticsData.getFlurryApiKey());
    }
}
