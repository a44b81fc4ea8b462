/*
 * Static helpers that scale screen percentages to pixel sizes and fetch JSON as plain text or from
 * the first .json entry of a downloaded zip. They also build Lollipop transitions, append a
 * seconds timestamp to URLs and read optional Gson values. The network helpers log and return null
 * on any failure, so callers must null-check.
 */
package common;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.Log;

import com.galneria.opinion.R;
import com.google.gson.JsonObject;
import com.cyvirix.commonhelpers.device.DeviceHelper;
import com.cyvirix.commonhelpers.device.RectangleSize;
import com.cyvirix.commonhelpers.http.HttpGetSync;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Common {

    /**
     * Percentages are of the screen size from DeviceHelper; e.g. a 1080-wide screen at 50% gives
     * 1080/100*50 = 540, rounded to the nearest int.
     */
    public static RectangleSize getSizeElement(int percentHeight, int percentWidth, Context context) {
        RectangleSize sizeScreen = DeviceHelper.getSizeScreen(context);

        float w = (sizeScreen.getWidth() / 100f) * percentWidth;
        float h = (sizeScreen.getHeight() / 100f) * percentHeight;

        // At 100% the screen dimension is used directly, so the result is exact without float
        // arithmetic.
        if (percentHeight == 100) {
            h = sizeScreen.getHeight();
        }

        if (percentWidth == 100) {
            w = sizeScreen.getWidth();
        }

        return (new RectangleSize(Math.round(w), Math.round(h)));
    }

    public static String getJsonFromZip(ZipInputStream zin) throws IOException {
        InputStreamReader inputStreamReader = new InputStreamReader(zin, "UTF-8");
        BufferedReader br = new BufferedReader(inputStreamReader);
        String strLine;
        StringBuilder sb = new StringBuilder();

        // Reading ends at the end of the current zip entry, and line breaks are dropped, so the
        // result is one joined line.
        while ((strLine = br.readLine()) != null) {
            sb.append(strLine);
        }

        return sb.toString();
    }

    public static String getJsonFromZipWithUrl(String url) {
        try {
            byte[] zipBytes = HttpGetSync.getHttpBytes(url);

            ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(zipBytes));

            String jsonStr = null;

            // Only the first entry whose name ends in .json is read; if none matches, jsonStr
            // stays null.
            for (ZipEntry ze; (ze = zis.getNextEntry()) != null; ) {
                if (ze.getName().endsWith(".json")) {
                    jsonStr = Common.getJsonFromZip(zis);

                    break;
                }
            }

            return jsonStr;
        } catch (Exception ex) {
            Log.e("Error zip", "Error al descargar el Zip: " + url, ex);
        }

        return null;
    }

    public static String getJsonFromUrl(String url) {
        String jsonStr = null;

        try {
            jsonStr = HttpGetSync.getServiceText(url);
        } catch (Exception ex) {
            Log.e("Error zip", "Error al json por url: " + url, ex);
        }


        return jsonStr;
    }


    public static boolean sistemaSopartaTransiciones() {
        // LOLLIPOP is API 21, the level the transition getters below are annotated for; callers
        // should check this before calling them.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Transition getTransicionEntrada(Context context) {
        // Entry and exit both inflate the platform's no_transition, so windows switch without
        // animation; only the shared-element getter uses an app resource.
        return TransitionInflater.from(context).inflateTransition(android.R.transition.no_transition);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Transition getTransicionSalida(Context context) {
        return TransitionInflater.from(context).inflateTransition(android.R.transition.no_transition);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Transition getTransicionCompartida(Context context) {
        return TransitionInflater.from(context).inflateTransition(R.transition.change_image_transform);
    }


    public static CharSequence getTimeStamp() {
        Long tsLong = System.currentTimeMillis() / 1000;
        String ts = tsLong.toString();
        return ts;
    }

    public static String getUrlTimeStamp(String url) {

        Long tsLong = System.currentTimeMillis() / 1000;
        String ts = tsLong.toString();
        String mUrl;

        // A '?' after index 1 means a query exists, so "&" is used: "a/b?x=1" becomes
        // "a/b?x=1&<seconds>", while "a/b" becomes "a/b?<seconds>".
        if (url.lastIndexOf("?") > 1) {
            mUrl = url + "&" + ts;
        } else {
            mUrl = url + "?" + ts;
        }

        return mUrl;
    }

    public static String getValorSiExiste(JsonObject noticiaObj, String llave, String sino) {
        // The default is returned when the key is missing, JSON null or an empty string; Gson
        // throws if the value is an object or array.
        return noticiaObj.has(llave) && !noticiaObj.get(llave).isJsonNull() && !noticiaObj.get(llave).getAsString().isEmpty() ? noticiaObj.get(llave).getAsString() : sino;
    }

    public static int getValorSiExiste(JsonObject noticiaObj, String llave, int sino) {
        // A non-empty value that is not numeric makes getAsInt throw NumberFormatException instead
        // of returning the default.
        return noticiaObj.has(llave) && !noticiaObj.get(llave).isJsonNull() && !noticiaObj.get(llave).getAsString().isEmpty() ? noticiaObj.get(llave).getAsInt() : sino;
    }
}
