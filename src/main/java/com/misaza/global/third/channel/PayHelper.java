/*
 * Static helpers turn a PayChannel or PayItem into what a payment needs: an icon, a currency
 * label, request parameters, availability, an order endpoint type and a result class.
 * PayManager.startPay calls getOrderType, getPayViewClass and buildPayParams in turn. Sub-channels
 * resolve through their parent, so all MyCard variants share one endpoint and one result type.
 */
package com.misaza.global.third.channel;

import android.util.Log;

import com.misaza.global.OrderInfo;
import com.misaza.global.R;
import com.misaza.global.net.api.PayOrderType;
import com.misaza.global.bean.GooglePayResult;
import com.misaza.global.bean.MyCardPayResult;
import com.misaza.global.bean.PayResult;
import com.misaza.global.core.SdkCore;

import java.util.HashMap;

public class PayHelper {
    /* 渠道图标 */
    public static int getIconRes(PayChannel channel) {
        // Zero means no icon. Only GOOGLE_PLAY and MY_CARD have drawables, so MyCard sub-channels
        // also get 0.
        int iconRes = 0;
        if (channel != null && channel.isValid()) {
            switch (channel) {
                case GOOGLE_PLAY:
                    iconRes = R.drawable.hg_sdk_icon_pay_google;
                    break;

                case MY_CARD:
                    iconRes = R.drawable.hg_sdk_icon_pay_mycard;
                    break;
            }
        }
        return iconRes;
    }

    /**
     * currency must be non-null because equals is called on it. Codes not listed come back
     * unchanged, so EUR stays EUR.
     */
    public static String formatCurrency(String currency) {
        if (currency.equals("KRW"))//韩
            currency = "\uC6D0";//원
        else if (currency.equals("TWD"))//台币
            currency = "\u81FA\u5E63";
        else if (currency.equals("THB"))//泰铢(baht)
            currency = "\u0E1A\u0E32\u0E17";
        else if (currency.equals("HKD"))//港币
            currency = "\u6E2F\u5E63";
        else if (currency.equals("USD"))
            currency = "$";
        return currency;
    }

    /* 非一级渠道才需要携带type参数 */
    public static HashMap<String, Object> buildPayParams(PayItem item, OrderInfo orderInfo) {
        PayChannel channel = item.getChannel();
        HashMap<String, Object> params = new HashMap<>();

        // Reads the access token from SdkCore's current user, so a user must exist before an order
        // is built.
        params.put("accessToken", SdkCore.getInstance().getUser().getAccessToken());
        params.put("customMsg", orderInfo.getCustomMsg());
        params.put("cpOrder", orderInfo.getCpOrder());
        params.put("roleId", orderInfo.getRoleId());
        params.put("serverId", orderInfo.getServerId());
        params.put("roleName", orderInfo.getRoleName());
        params.put("serverName", orderInfo.getServerName());
        params.put("goodsId", orderInfo.getGoodsId());

        // Only MyCard children add type, carrying their own code; for example, MYCARDPOINT sends
        // type 9. Top-level channels send no type.
        PayChannel parentChannel = channel.getParent();
        if (parentChannel != null) {
            switch (parentChannel) {
                case MY_CARD:
                    params.put("type", channel.getCode());
                    break;
            }
        }

        return params;
    }

    public static boolean canPay(int network, PayItem item) {
        PayChannel payType = item.getChannel();
        boolean canPay = true;

        // A null or invalid channel, such as __MAX__ from an unknown payId, always blocks payment.
        if (payType == null || !payType.isValid()) {
            if (payType == null) {
                Log.i("hgsdk", "payType==null");
            } else if (!payType.isValid()) {
                Log.i("hgsdk", "payType.isValid()==false");
            }
            canPay = false;
        } else if (network == 1) {
            canPay = item.showOnWifi;
        }
        return canPay;
    }

    public static PayOrderType getOrderType(PayChannel channel) {
        PayOrderType orderType;
        switch (channel) {
            case GOOGLE_PLAY:
                orderType = PayOrderType.PAY_ORDER;
                break;

            default:
                // A top-level channel acts as its own parent here, so MY_CARD and its children
                // both map to the MyCard order type.
                PayChannel parentChannel = channel.getParent();
                if (parentChannel == null)
                    parentChannel = channel;
                switch (parentChannel) {
                    case MY_CARD:
                        orderType = PayOrderType.PAY_ORDER_MYCARD;
                        break;

                    default:
                        // Any other channel, __MAX__ included, gets no order type.
                        orderType = null;
                        break;
                }
        }
        return orderType;
    }

    public static Class<? extends PayResult> getPayViewClass(PayChannel channel) {
        Class<? extends PayResult> clazz = null;
        // Mirrors getOrderType: GOOGLE_PLAY gives GooglePayResult, the MyCard family gives
        // MyCardPayResult, and anything else gives the base PayResult.
        switch (channel) {
            case GOOGLE_PLAY:
                clazz = GooglePayResult.class;
                break;

            default:
                PayChannel parentChannel = channel.getParent();
                if (parentChannel == null) parentChannel = channel;
                switch (parentChannel) {
                    case MY_CARD:
                        clazz = MyCardPayResult.class;
                        break;

                    default:
                        clazz = PayResult.class;
                        break;
                }
        }
        return clazz;
    }
}
