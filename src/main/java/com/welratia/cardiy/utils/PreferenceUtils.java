/*
 * Wraps the app's default SharedPreferences for string and boolean values. Every write goes
 * through apply, which updates memory at once and saves to disk in the background.
 */
package com.welratia.cardiy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 应用默认SharedPreferences的读写
 */
public class PreferenceUtils {

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Tells a stored value apart from one that was never written, which getPrefString's default
     * alone can't do.
     */
    public static boolean hasKey(Context context, String key) {
        return getPreferences(context).contains(key);
    }

    public static void removePrefString(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }
}
