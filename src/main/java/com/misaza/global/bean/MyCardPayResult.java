package com.misaza.global.bean;

import org.json.JSONObject;

/**
 * MyCard order: the payment page and the URLs that it goes to on success and on failure.
 */
public class MyCardPayResult extends PayResult {
    private String url;
    private String guardUrl;
    private String failedUrl;

    public String getUrl() {
        return url;
    }

    public String getGuardUrl() {
        return guardUrl;
    }

    public String getFailedUrl() {
        return failedUrl;
    }

    @Override
    public void fromJson(JSONObject data) {
        super.fromJson(data);
        if (data != null) {
            url = data.optString("url", null);
            guardUrl = data.optString("guardUrl", null);
            failedUrl = data.optString("failedUrl", null);
        }
    }
}
