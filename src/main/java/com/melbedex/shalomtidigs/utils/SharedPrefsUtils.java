/*
 * Each static method fetches the default SharedPreferences for the context and reads or writes one
 * key, so callers need no instance and share one store with LocaleHelper.
 */
package com.melbedex.shalomtidigs.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes single values in the app's default shared preferences.
 */
public class SharedPrefsUtils {

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getStringPreference(Context context, String key, String defaultValue) {
        // Returns defaultValue only when the key is missing; a key stored with another type throws
        // ClassCastException.
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void setStringPreference(Context context, String key, String value) {
        // apply writes to memory at once and to disk in the background, so a read right after sees
        // the new value, but a crash before the write may lose it.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static int getIntegerPreference(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static void setIntegerPreference(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static boolean getBooleanPreference(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setBooleanPreference(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }
}
