// Small working replacement for comScore's Analytics, which no registry serves in the form this code calls: view events go to android.util.Log.
package com.comscore;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class Analytics {

    private static final String TAG = "comScore";

    private static final Configuration configuracion = new Configuration();
    private static boolean iniciado;

    private Analytics() {
    }

    public static void start(Context context) {
        iniciado = true;
    }

    public static Configuration getConfiguration() {
        return configuracion;
    }

    /** After start(), logs the event's labels over the persistent ones; before start(), sends nothing. */
    public static void notifyViewEvent(Map<String, String> etiquetas) {
        if (!iniciado) {
            return;
        }
        Map<String, String> todas = new TreeMap<>(configuracion.etiquetasPersistentes);
        if (etiquetas != null) {
            todas.putAll(etiquetas);
        }
        List<String> ids = new ArrayList<>();
        for (PublisherConfiguration c : configuracion.clientes) {
            ids.add(c.getPublisherId());
        }
        Log.i(TAG, "view " + todas + " -> " + ids);
    }
}
