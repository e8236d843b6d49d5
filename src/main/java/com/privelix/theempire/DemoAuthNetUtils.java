package com.privelix.theempire;

import android.content.Context;
import android.util.Log;

import com.misaza.global.util.HttpUtils;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * The game's own auth server calls.
 */
class DemoAuthNetUtils {
    /**
     * Posts the SDK token to the auth server and gives its JSON answer (with "suid" for a known
     * token), or null on any error. Blocks: call it off the main thread.
     */
    static JSONObject getUserInfo(Context context, String token) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("token", token);
            HttpURLConnection conn = HttpUtils.post(LoginResultListener.GET_USER_INFO_URL, params);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return new JSONObject(HttpUtils.read(conn));
        } catch (Exception e) {
            Log.e("DemoAuthNetUtils", "getUserInfo failed", e);
            return null;
        }
    }
}
