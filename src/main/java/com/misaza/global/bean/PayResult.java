/*
 * Adds the SDK's order number to a server answer.
 */
package com.misaza.global.bean;

import org.json.JSONObject;

/**
 * Order answer with the SDK's order number.
 */
public class PayResult extends BaseResult {
    private String orderNum;

    public String getOrderNum() {
        return orderNum;
    }

    @Override
    public void fromJson(JSONObject data) {
        super.fromJson(data);
        if (data != null) {
            orderNum = data.optString("orderNum", null);
        }
    }
}
