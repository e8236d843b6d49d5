package com.misaza.global.bean;

import org.json.JSONObject;

/**
 * Server answer: code 0 is success, any other code comes with a message.
 */
public class BaseResult {
    private int code = -1;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * 从json解析
     */
    public void fromJson(JSONObject data) {
        if (data != null) {
            code = data.optInt("code", -1);
            message = data.optString("message", null);
        }
    }
}
