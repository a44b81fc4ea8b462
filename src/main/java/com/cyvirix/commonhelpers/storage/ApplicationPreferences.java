package com.cyvirix.commonhelpers.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

/**
 * Every value lives in the app's default SharedPreferences file, so all keys share one namespace
 * whatever their type. Reading a key with a getter of a different type than it was saved with
 * throws ClassCastException.
 */
public class ApplicationPreferences{

    private static SharedPreferences getDefaultPreferences(Context context){
        SharedPreferences appSharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(context);

        return appSharedPrefs;
    }

    private static Editor getDefaultPreferencesEditor(Context context){
        SharedPreferences preferences = getDefaultPreferences(context);

        Editor prefsEditor = preferences.edit();

        return prefsEditor;
    }

    public static void saveStringValue(Context context, String key, String value){
        Editor prefsEditor = getDefaultPreferencesEditor(context);

        // apply() updates the in-memory map at once, so a following get sees the value. The disk
        // write happens later, and its failure is not reported.
        prefsEditor.putString(key,value).apply();
    }

    public static String getStringValue(Context context, String key, String defaultValue){
        SharedPreferences preferences = getDefaultPreferences(context);

        String time = preferences.getString(key, defaultValue);

        return time;
    }

    public static void saveIntValue(Context context, String key, int value){
        Editor prefsEditor = getDefaultPreferencesEditor(context);

        prefsEditor.putInt(key, value).apply();
    }

    public static int getIntValue(Context context, String key, int defaultValue){
        SharedPreferences preferences = getDefaultPreferences(context);

        int time = preferences.getInt(key, defaultValue);

        return time;
    }

    public static void saveBooleanValue(Context context, String key, boolean value){
        Editor prefsEditor = getDefaultPreferencesEditor(context);

        prefsEditor.putBoolean(key, value).apply();
    }

    public static boolean getBooleanValue(Context context, String key, boolean defaultValue){
        SharedPreferences preferences = getDefaultPreferences(context);

        boolean time = preferences.getBoolean(key, defaultValue);

        return time;
    }

    public static void saveFloatValue(Context context, String key, float value){
        Editor prefsEditor = getDefaultPreferencesEditor(context);

        prefsEditor.putFloat(key, value).apply();
    }

    public static float getFloatValue(Context context, String key, float defaultValue){
        SharedPreferences preferences = getDefaultPreferences(context);

        float time = preferences.getFloat(key, defaultValue);

        return time;
    }


    public static void saveLongValue(Context context, String key, long value){
        Editor prefsEditor = getDefaultPreferencesEditor(context);

        prefsEditor.putLong(key, value).apply();
    }

    public static long getLongValue(Context context, String key, long defaultValue){
        SharedPreferences preferences = getDefaultPreferences(context);

        long time = preferences.getLong(key, defaultValue);

        return time;
    }

    public static void deleteValue(Context context, String key){
        Editor prefsEditor = getDefaultPreferencesEditor(context);

        // Removing a missing key does nothing. Afterwards every getter returns the caller's
        // default.
        prefsEditor.remove(key).apply();
    }
}
