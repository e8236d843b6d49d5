/*
 * Turns a payment SDK's result Intent into a JSON message for the script side. onResult reads the
 * msg, order and integer state extras, maps the state to a status label, and logs a line. It then
 * sends the JSON through the native bridge's doPayCB interface.
 */
package com.privelix.theempire;

import android.content.Intent;
import android.util.Log;

import com.misaza.global.OnResultListener;
import com.misaza.global.OrderInfo;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;

class PayResultListener implements OnResultListener {

    private final String TAG = "wyd PayResultListener";

    private EgretNativeAndroid nativeAndroid;
    private OrderInfo orderInfo;

    public PayResultListener(EgretNativeAndroid nativeAndroid, OrderInfo orderInfo) {
        this.nativeAndroid = nativeAndroid;
        this.orderInfo = orderInfo;
    }

    @Override
    public void onResult(Intent data) {


        String toastText;
        String statusRemark = "";

        String msg = data.getStringExtra("msg");
        String order = data.getStringExtra("order");
        // A missing "state" extra becomes -1, which falls through to the cancel branch.
        int status = data.getIntExtra("state", -1);

        if (status  == 0) {
            toastText = "[支付成功], 订单:" + data.getStringExtra("order");
            statusRemark = "V_STATE_SUCCESS";
            Log.d(TAG, toastText);
        } else if (status  == 1) {
            toastText = "[订单受理], 订单:" + data.getStringExtra("order");
            statusRemark = "V_STATE_PENDING";
            Log.d(TAG, toastText);
        } else if (status  == -2) {
            toastText = "[支付失败], msg:" + data.getStringExtra("msg");
            statusRemark = "V_STATE_FAILED";
            Log.d(TAG, toastText);
        } else {
            toastText = "[支付取消]";
            Log.d(TAG, toastText);
        }


        JSONObject jsObj = new JSONObject();
        try {
            // The raw state is forwarded so the script side can tell apart codes that share the
            // default statusRemark.
            jsObj.put("status", status);
            jsObj.put("statusRemark", statusRemark);
            // If the msg or order extras are absent, these values are null, and org.json's put
            // then leaves the key out.
            jsObj.put("sdkMsg", msg);
            jsObj.put("order", order);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This call is also reached after a JSONException, so a callback is sent even when the
        // JSON is incomplete.
        nativeAndroid.callExternalInterface("doPayCB", jsObj.toString());
    }
}
