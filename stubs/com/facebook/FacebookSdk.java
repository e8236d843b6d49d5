// Stand-in for the Facebook SDK entry point: keeps the application id and logs initialisation.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    private static String applicationId;
    private static volatile boolean initialized;

    private FacebookSdk() {
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static void sdkInitialize(Context context) {
        initialized = true;
        Log.i("FacebookSdk", "initialized " + applicationId);
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
