/*
 * Starts comScore and Flurry from one AnalyticsData: the comScore publisher client is registered
 * and started, tagged with the app name as a persistent label, and then Flurry is started with its
 * logging off.
 */
package com.cyvirix.analytics.application;

import android.app.Application;

import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;
import com.flurry.android.FlurryAgent;
import com.cyvirix.analytics.model.AnalyticsData;

/**
 * Clase abstracta para iniciar los componentes de Flurry y comScore.
 */
public abstract class AnalyticsApplication extends Application {
    /**
     * This overload takes an argument, so the framework's own no-argument onCreate() never reaches
     * it; a subclass has to call it with its data.
     */
    public void onCreate(AnalyticsData analyticsData) {
        super.onCreate();
        PublisherConfiguration myPublisherConfig = new PublisherConfiguration.Builder()
                .publisherId(analyticsData.getComscoreCustomerC2())
                .publisherSecret(analyticsData.getComscorePublisherSecret())
                .applicationName(analyticsData.getComscoreAppName()).build();

        Analytics.getConfiguration().addClient(myPublisherConfig);

        Analytics.start(this);

        Analytics.getConfiguration().setPersistentLabel("ns_site", analyticsData.getComscoreAppName());

        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(this, analyticsData.getFlurryApiKey());
    }
}
