/*
 * Typed key-value storage over the app's default SharedPreferences. Each save method opens a fresh
 * editor, writes one key and commits it with apply(). Each get method reads the same store and
 * returns the caller's default when the key is absent. All methods share that one preference file,
 * so a key must be read back with the same type it was saved as.
 */
package com.cyvirix.commonhelpers.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class ApplicationPreferences{

    /**
     * Every save, read and delete goes through this one lookup, so all of them work on the same
     * default preference file for the context's package.
     */
    private static SharedPreferences getDefaultPreferences(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static Editor getDefaultPreferencesEditor(Context context){
        return getDefaultPreferences(context).edit();
    }

    public static void saveStringValue(Context context, String key, String value){
        Editor prefsEditor = getDefaultPreferencesEditor(context);

        // apply() updates the in-memory store at once and writes to disk in the background, so a
        // following get sees the value even before it is persisted.
        prefsEditor.putString(key,value).apply();
    }

    public static String getStringValue(Context context, String key, String defaultValue){
        // SharedPreferences throws ClassCastException if the key holds a non-string value, rather
        // than returning defaultValue.
        return getDefaultPreferences(context).getString(key, defaultValue);
    }

    public static void saveIntValue(Context context, String key, int value){
        Editor prefsEditor = getDefaultPreferencesEditor(context);

        prefsEditor.putInt(key, value).apply();
    }

    public static int getIntValue(Context context, String key, int defaultValue){
        return getDefaultPreferences(context).getInt(key, defaultValue);
    }

    public static void saveBooleanValue(Context context, String key, boolean value){
        Editor prefsEditor = getDefaultPreferencesEditor(context);

        prefsEditor.putBoolean(key, value).apply();
    }

    public static boolean getBooleanValue(Context context, String key, boolean defaultValue){
        return getDefaultPreferences(context).getBoolean(key, defaultValue);
    }

    public static void saveFloatValue(Context context, String key, float value){
        Editor prefsEditor = getDefaultPreferencesEditor(context);

        prefsEditor.putFloat(key, value).apply();
    }

    public static float getFloatValue(Context context, String key, float defaultValue){
        return getDefaultPreferences(context).getFloat(key, defaultValue);
    }


    public static void saveLongValue(Context context, String key, long value){
        Editor prefsEditor = getDefaultPreferencesEditor(context);

        prefsEditor.putLong(key, value).apply();
    }

    public static long getLongValue(Context context, String key, long defaultValue){
        return getDefaultPreferences(context).getLong(key, defaultValue);
    }

    public static void deleteValue(Context context, String key){
        Editor prefsEditor = getDefaultPreferencesEditor(context);

        // Removing a key that was never stored changes nothing; later gets for it return their
        // default.
        prefsEditor.remove(key).apply();
    }
}
