/*
 * Stores and reads string values in one private SharedPreferences file, fetched from the given
 * Context on each call. Writes use apply, so a value is visible to later reads at once and reaches
 * disk in the background.
 */
package com.jalrodex.yunkuaichong.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesH5Util {
    /**
     * Every method goes through this lookup, so all of them share the same file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("h5_preferences", Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String readString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static boolean containKey(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static void removeByKey(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    public static void clearAll(Context context) {
        prefs(context).edit().clear().apply();
    }
}
