/*
 * Fetches user details for a login token through DemoAuthNetUtils, turns the reply into a small
 * JSON result, and hands it to the script layer through the native bridge's loginCB interface.
 */
package com.privelix.theempire;

import android.app.Activity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks up the user for the given token and passes the result (uid and statusRemark) to the script
 * side through loginCB.
 */
class NetworkRunner implements Runnable {

    private Activity activity;
    private String token;

    private EgretNativeAndroid nativeAndroid;

    public NetworkRunner(Activity activity, String token, EgretNativeAndroid nativeAndroid) {
        this.activity = activity;
        this.token = token;
        this.nativeAndroid = nativeAndroid;
    }

    @Override
    public void run() {
        JSONObject jsObj = DemoAuthNetUtils.getUserInfo(activity, token);

        JSONObject resultObj = new JSONObject();
        try {
            // The status starts as failed, so a null reply or one without "suid" is still reported
            // as V_STATE_FAILED.
            String jsonStatusRemark = "V_STATE_FAILED";
            if (jsObj != null && jsObj.has("suid")) {
                jsonStatusRemark = "V_STATE_SUCCESS";
                String suid = jsObj.getString("suid");
                resultObj.put("uid", suid);
                // The token field is a fixed placeholder, not the token passed in.
                resultObj.put("token", "unused");
            }
            resultObj.put("statusRemark", jsonStatusRemark);
        } catch (JSONException je) {
            je.printStackTrace();
        }


        // This call is also reached after a JSONException, so the script side can get a result
        // with only some fields set.
        nativeAndroid.callExternalInterface("loginCB", resultObj.toString());
    }
}
