// Stand-in for the GCM client library, which no registry serves here: registering only records
// the sender ids in SharedPreferences; no registration id is ever made.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class GCMRegistrar {
    private static final String PREFS = "gcm_stand_in";
    private static final String KEY_REG_ID = "regId";
    private static final String KEY_SENDER_IDS = "senderIds";

    private GCMRegistrar() {
    }

    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    // "" until a registration id is kept.
    public static String getRegistrationId(Context context) {
        return prefs(context).getString(KEY_REG_ID, "");
    }

    public static void register(Context context, String... senderIds) {
        prefs(context).edit().putString(KEY_SENDER_IDS, TextUtils.join(",", senderIds)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
