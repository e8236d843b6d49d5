/*
 * Parses the pay/list answer into one PayItem per element of "items", kept in the server's order.
 */
package com.misaza.global.bean;

import com.misaza.global.third.channel.PayItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The channels that the server offers for a goods id.
 */
public class PayListResult extends BaseResult {
    private PayItem[] items;

    public PayItem[] getItems() {
        return items;
    }

    @Override
    public void fromJson(JSONObject data) {
        super.fromJson(data);
        JSONArray array = data == null ? null : data.optJSONArray("items");
        // Without an "items" array, items stays null rather than becoming an empty array.
        if (array != null) {
            items = new PayItem[array.length()];
            for (int i = 0; i < items.length; i++) {
                items[i] = new PayItem();
                items[i].fromJson(array.optJSONObject(i));
            }
        }
    }
}
