package com.misaza.global;

import android.app.Activity;

import com.misaza.global.core.SdkCore;
import com.misaza.global.listener.LoginDlgShowListener;

/**
 * The SDK's calls for the game.
 */
public class SDKManager {

    public static Config getConfig() {
        return SdkCore.getInstance().getConfig();
    }

    public static void init(Activity activity, Config config) {
        SdkCore.getInstance().init(activity, config);
    }

    public static void setLoginDlgShowListener(LoginDlgShowListener listener) {
        SdkCore.getInstance().setLoginDlgShowListener(listener);
    }

    /** Opens the login dialog; the listener gets the login result. */
    public static void startLogin(Activity activity, OnResultListener listener) {
        SdkCore.getInstance().startLogin(activity, listener);
    }

    public static void loginOut(Activity activity) {
        SdkCore.getInstance().loginOut();
    }

    /** A UUID made on first use and kept on the device. */
    public static String getDeviceID(Activity activity) {
        return SdkCore.getInstance().getDeviceId(activity);
    }

    /** Opens the pay list for the order; the listener gets the pay result. */
    public static void startPay(Activity activity, OrderInfo orderInfo, OnResultListener listener) {
        SdkCore.getInstance().startPay(activity, orderInfo, listener);
    }
}
