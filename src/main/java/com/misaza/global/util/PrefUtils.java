/*
 * Stores ints and strings in one private SharedPreferences file named hg_sdk, opened again on each
 * call. The getters return the given default for a missing key.
 */
package com.misaza.global.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values that the SDK keeps across starts.
 */
public class PrefUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("hg_sdk", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        // apply() writes to disk in the background, but a get that follows sees the new value at
        // once.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
