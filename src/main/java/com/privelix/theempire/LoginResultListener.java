/*
 * Receives the result of an SDK login and reports it to the game's JavaScript as small JSON
 * objects sent through the Egret "loginCB" interface, each carrying a statusRemark. On success it
 * first sends V_STATE_SUCCESS. It then requests user info with the token on a background task and
 * sends a second loginCB with V_VER_STATE_SUCCESS and the uid, or V_VER_STATE_FAILED. The static
 * isLogined flag is shared with MainActivity, which clears it on SDK init and logout, and it
 * suppresses the cancel callback once a login has succeeded.
 */
package com.privelix.theempire;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.misaza.global.OnResultListener;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;

class LoginResultListener implements OnResultListener {
    static final String GET_USER_INFO_URL = "http://sdk.example/sdk/auth/getUserInfo.lg";
    private static final String HERO_APP_KEY = "YOUR_PRODUCT_KEY";
    /**
     * Static because MainActivity creates a new listener for every login request, while the state
     * must be shared across them.
     */
    public static boolean isLogined = false;
    private final String TAG = "game LoginResultListener";
    private EgretNativeAndroid nativeAndroid;
    private Activity activity;

    public LoginResultListener(EgretNativeAndroid nativeAndroid, Activity activity) {
        this.nativeAndroid = nativeAndroid;
        this.activity = activity;
    }

    @Override
    public void onResult(Intent intent) {
        try {
            // A missing result intent is reported to the game as a failed login.
            if (intent == null) {
                Log.d(TAG, "登录失败1");
                JSONObject obj = new JSONObject();
                obj.put("statusRemark", "V_STATE_FAILED");
                nativeAndroid.callExternalInterface("loginCB", obj.toString());
                isLogined = false;
            } else {
                // A missing "state" extra defaults to -1 and is therefore handled as a cancel.
                int status = intent.getIntExtra("state", -1);
                Log.d(TAG, "login status=" + status);
                if (status == 0) {
                    isLogined = true;
                    String token = intent.getStringExtra("token");
                    int pwdStatus = intent.getIntExtra("pwdStatus", 1);
                    String s = "[登录成功], uid:" + intent.getStringExtra("uid")
                            + "，token:" + token
                            + "，pwdStatus:" + pwdStatus;
                    JSONObject obj = new JSONObject();
                    obj.put("statusRemark", "V_STATE_SUCCESS");
                    nativeAndroid.callExternalInterface("loginCB", obj.toString());
                    // Verification starts only after the success notice has been sent, so one
                    // successful login produces two loginCB calls.
                    getUserInfo(token);
                } else if (status == -2) {
                    Log.d(TAG, "登录失败2");
                    isLogined = false;
                    JSONObject obj = new JSONObject();
                    obj.put("statusRemark", "V_STATE_FAILED");
                    nativeAndroid.callExternalInterface("loginCB", obj.toString());
                } else if (status == -1) {
                    Log.d(TAG, "用户取消登录");
                    // A cancel that arrives after a successful login sends nothing, so the game
                    // keeps its logged-in state.
                    if (!isLogined) {
                        JSONObject obj = new JSONObject();
                        obj.put("statusRemark", "V_STATE_CANCEL");
                        nativeAndroid.callExternalInterface("loginCB", obj.toString());
                    }
                } else {
                    // Any other status is only logged, and the game receives no callback for it.
                    Log.d(TAG, "login status=" + status);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getUserInfo(String token) {
        // doInBackground runs the request off the main thread. onPostExecute runs on the main
        // thread and sends exactly one loginCB.
        new AsyncTask<Object, Object, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Object... params) {
                // The parameters are positional: the context first and the token second, matching
                // the arguments given to execute below.
                return DemoAuthNetUtils.getUserInfo((Context) params[0], (String) params[1]);
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                JSONObject obj = new JSONObject();
                String jsonStatusRemark = "V_VER_STATE_FAILED";
                try {
                    // Only the presence of "suid" decides success; a null result also yields
                    // V_VER_STATE_FAILED.
                    if (result != null && result.has("suid")) {
                        jsonStatusRemark = "V_VER_STATE_SUCCESS";
                        String uid = result.getString("suid");
                        obj.put("uid", uid);
                        obj.put("token", "unused");
                    }
                    // statusRemark is always added. If an earlier put throws, the object is still
                    // sent with whatever fields it already holds.
                    obj.put("statusRemark", jsonStatusRemark);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                nativeAndroid.callExternalInterface("loginCB", obj.toString());
            }
        }.execute(activity.getBaseContext(), token);
    }
}
