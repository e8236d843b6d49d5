/*
 * Sends form-encoded POSTs to the SDK server. request adds the game's ids and the device id to the
 * caller's params, runs post and read on an AsyncTask, and hands the answer to a ResultCallback on
 * the main thread. post and read block and are public, so other code calls them directly off the
 * main thread.
 */
package com.misaza.global.util;

import android.content.Context;
import android.os.AsyncTask;

import com.misaza.global.Config;
import com.misaza.global.bean.BaseResult;
import com.misaza.global.core.SdkCore;
import com.misaza.global.listener.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Form POSTs to the SDK server.
 */
public class HttpUtils {

    /**
     * Posts the params with the game's ids and the device id on a background thread, then answers
     * on the main thread: onSuccess with every answer parsed into callback.getResult() (callers
     * check its code), onFailure with the HTTP status, or -1, and the text otherwise.
     */
    public static <T extends BaseResult> void request(final Context context, final String url, Map<String, Object> params,
                                                      final ResultCallback<T> callback) {
        Config config = SdkCore.getInstance().getConfig();
        // Copies the params so that the added ids do not change the caller's map; a null params
        // map throws here.
        final Map<String, Object> form = new HashMap<>(params);
        form.put("gameId", config.getGameId());
        form.put("productCode", config.getProductCode());
        form.put("projectId", config.getProjectId());
        form.put("deviceId", SdkCore.getInstance().getDeviceId(context));
        HgLog.debug("request " + url + " " + form);
        new AsyncTask<Object, Object, Object[]>() {
            @Override
            protected Object[] doInBackground(Object... args) {
                try {
                    HttpURLConnection conn = post(url, form);
                    // read calls getResponseCode again, which returns the status that was already
                    // received.
                    return new Object[]{conn.getResponseCode(), read(conn)};
                } catch (IOException e) {
                    // -1 stands for no HTTP answer at all, so onFailure can tell a network error
                    // from a server status.
                    return new Object[]{-1, e.toString()};
                }
            }

            @Override
            protected void onPostExecute(Object[] answer) {
                int status = (Integer) answer[0];
                String text = (String) answer[1];
                HgLog.debug("answer " + status + " " + text);
                // Only 200 counts as success; other 2xx codes such as 201 go to onFailure with
                // their text.
                if (status == HttpURLConnection.HTTP_OK) {
                    try {
                        // The callback supplies the object to fill, so the caller chooses the
                        // result type that fromJson writes into.
                        T result = callback.getResult();
                        result.fromJson(new JSONObject(text));
                        callback.onSuccess(result, false);
                        return;
                    } catch (JSONException e) {
                        // A 200 answer whose body is not JSON falls through to onFailure, with
                        // status 200 and the parse error's message as the text.
                        text = e.getMessage();
                    }
                }
                callback.onFailure(status, text);
            }
        }.execute();
    }

    /**
     * Sends the params as a UTF-8 form and gives the connection for its answer.
     */
    public static HttpURLConnection post(String url, Map<String, Object> params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Null values are left out of the body, so {a=1, b=null} is sent as a=1.
            if (entry.getValue() == null) continue;
            // The ampersand goes only between pairs, so the body has no leading or trailing
            // separator.
            if (body.length() > 0) body.append('&');
            // Keys and values are URL-encoded as UTF-8: a space becomes + and a non-ASCII
            // character becomes its percent-escaped bytes.
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Allows 15 seconds to connect and 15 to read; a timeout surfaces as an IOException and
        // becomes status -1 in request.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        return conn;
    }

    /**
     * The answered text, from the error stream for an HTTP error.
     */
    public static String read(HttpURLConnection conn) throws IOException {
        // Codes of 400 and up carry their body in the error stream, which can be null, hence the
        // null checks below.
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // A read that returns 0 or -1 ends the loop.
        for (int n; in != null && (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        if (in != null) in.close();
        // The bytes are decoded as UTF-8 whatever charset the server declares.
        return out.toString("UTF-8");
    }
}
