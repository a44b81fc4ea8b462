package com.cyvirix.commonhelpers.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.util.Log;

public class DeviceHelper {

    private static final String TAG = DeviceHelper.class.getSimpleName();

    /**
     * Tamaño de la pantalla en pixeles, tomado de las métricas de los recursos.
     */
    public static RectangleSize getSizeScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        return new RectangleSize(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Una pantalla grande: ancho mínimo de 600dp o más.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * versionName instalado, o null si el paquete no se encuentra.
     */
    public static String getVersionApp(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "No se encontro el paquete", e);
        }

        return null;
    }
}
