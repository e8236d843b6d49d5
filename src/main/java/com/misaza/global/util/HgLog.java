package com.misaza.global.util;

import android.util.Log;

import com.misaza.global.core.SdkCore;

/**
 * SDK log, written only when the game's Config turns it on.
 */
public class HgLog {
    private static final String TAG = "hgsdk";

    private static boolean on() {
        return SdkCore.getInstance().getConfig().isLog();
    }

    public static void debug(String tag, String msg) {
        if (on()) Log.d(tag, msg);
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void info(String msg) {
        if (on()) Log.i(TAG, msg);
    }
}
