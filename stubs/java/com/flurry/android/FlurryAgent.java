// Small working replacement for Flurry's FlurryAgent, which no registry serves in the form this code calls.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private static String apiKey;
    private static boolean logEnabled = true;
    /** Open sessions: activities that called onStartSession and not yet onEndSession. */
    private static int sesionesAbiertas;

    private FlurryAgent() {
    }

    public static void init(Context context, String key) {
        apiKey = key;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void onStartSession(Context context) {
        sesionesAbiertas++;
    }

    public static void onEndSession(Context context) {
        if (sesionesAbiertas > 0) {
            sesionesAbiertas--;
        }
    }

    /** Records the event when a session is open; events outside a session are dropped. */
    public static void logEvent(String evento) {
        if (sesionesAbiertas == 0) {
            return;
        }
        Log.println(logEnabled ? Log.INFO : Log.VERBOSE, TAG, "event [" + apiKey + "] " + evento);
    }
}
