/*
 * Holds one payment option parsed from server JSON and can serialise it back. fromJson derives the
 * channel from payId and fills in a default display name. Availability is delegated to
 * PayHelper.canPay, and PayItemGroup subclasses this class to bundle sibling sub-channels.
 */
package com.misaza.global.third.channel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道
 */
public class PayItem {
    public int payId;               //渠道ID
    protected PayChannel channel;   //渠道类型
    public int propId;              //道具ID
    public String propName;         //道具名称

    public String goodsId;          //商品编号
    public Double price;            //道具价格
    public String channelName;      //渠道名称
    public String currency;         //支付币种
    public boolean showOnWifi;      //是否在wifi下显示

    /* 转为json对象 */
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("payId", payId);
        obj.put("propId", propId);
        obj.put("propName", propName);
        obj.put("goodsId", goodsId);
        obj.put("price", price);
        obj.put("currency", currency);
        obj.put("showOnWifi", showOnWifi);
        return obj;
    }

    /**
     * 从json解析
     */
    public void fromJson(JSONObject data) {
        if (data != null) {
            payId = data.optInt("payId", -1);
            // payId doubles as the channel code. A missing payId gives -1, which resolves to the
            // invalid __MAX__.
            channel = PayChannel.fromCode(payId);
            propId = data.optInt("propId", 0);
            propName = data.optString("propName", null);
            goodsId = data.optString("goodsId", null);

            // Double.MIN_VALUE marks an absent price and is turned into null, so toJson then
            // writes no price key.
            price = data.optDouble("price", Double.MIN_VALUE);
            if (Double.MIN_VALUE == price) price = null;

            currency = data.optString("currency", null);
            // Only the integer 1 makes showOnWifi true.
            showOnWifi = (data.optInt("showOnWifi", 0) == 1);

            /* 若渠道名称为空，自动赋值 */
            if (channelName == null && channel.isValid())
                channelName = channel.getDisplayName();
        }
    }

    public boolean isAvailable(int networkType) {
        return PayHelper.canPay(networkType, this);
    }

    public String getTypeName() {
        return "paylist";
    }

    public PayChannel getChannel() {
        return channel;
    }

    /* 基础渠道（没有二级支付渠道的渠道） */
    public PayItem getBaseItem() {
        return this;
    }

    @Override
    public String toString() {
        // Falls back to the bare type name if serialising fails.
        try {
            return getTypeName() + ":\n" + toJson().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ignored) { }
        return getTypeName();
    }
}
