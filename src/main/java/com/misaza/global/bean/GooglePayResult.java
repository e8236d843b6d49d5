package com.misaza.global.bean;

import org.json.JSONObject;

/**
 * Google Play order: the product to buy for the order.
 */
public class GooglePayResult extends PayResult {
    private String productId;

    public String getProductId() {
        return productId;
    }

    @Override
    public void fromJson(JSONObject data) {
        super.fromJson(data);
        if (data != null) {
            productId = data.optString("productId", null);
        }
    }
}
