// Small working replacement for comScore's ReducedRequirementsStreamingAnalytics, which no registry serves in the form this code calls: state changes go to android.util.Log.
package com.comscore.streaming;

import android.util.Log;

import java.util.Map;

public class ReducedRequirementsStreamingAnalytics {

    private static final String TAG = "StreamSense";

    private String estado = "idle";

    public void playVideoContentPart(Map<String, String> etiquetas, int tipo) {
        cambiar("content " + tipo, etiquetas);
    }

    public void playVideoAdvertisement(Map<String, String> etiquetas, int tipo) {
        cambiar("ad " + tipo, etiquetas);
    }

    public void stop() {
        cambiar("idle", null);
    }

    private void cambiar(String nuevo, Map<String, String> etiquetas) {
        Log.i(TAG, estado + " -> " + nuevo + (etiquetas != null ? " " + etiquetas : ""));
        estado = nuevo;
    }
}
