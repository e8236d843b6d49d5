/*
 * Carries the context of one order request so its HTTP reply can be routed back to PayManager. It
 * supplies the prepared result object through getResult and forwards successful replies to
 * notifySuccess. Any failure becomes code -2.
 */
package com.misaza.global.third.channel;

import android.app.Activity;

import com.misaza.global.OrderInfo;
import com.misaza.global.bean.PayResult;
import com.misaza.global.listener.ResultCallback;
import com.misaza.global.util.HgLog;

final class PayOrderListener implements ResultCallback<PayResult> {

    final PayResult resultInfo;
    final Activity activity;
    final PayItem item;
    final OrderInfo orderInfo;
    final PayManager.PayCallback listener;

    PayOrderListener(PayResult result, Activity act, PayItem it, OrderInfo info, PayManager.PayCallback cb) {
        resultInfo = result;
        activity = act;
        item = it;
        orderInfo = info;
        listener = cb;
    }

    @Override
    public PayResult getResult() {
        return resultInfo;
    }

    @Override
    public void onFailure(int statusCode, String err) {
        HgLog.info("tryOrder onFailure statusCode=" + statusCode + ", err=" + err);
        // The HTTP status code is only logged; the caller sees -2 with the error text.
        PayManager.notifyFailure(-2, err, listener);
    }

    @Override
    public void onSuccess(PayResult result, boolean cached) {
        PayManager.notifySuccess(activity, item, orderInfo, listener, result);
    }
}
