/*
 * Runs a payment from the chosen item to the on-screen flow. startPay resolves the order type,
 * result class and request parameters from the item's channel, then posts the order.
 * PayOrderListener hands the reply to notifySuccess or notifyFailure. On a zero result code the
 * matching layout is shown, and PayCallback is the only path back to the caller.
 */
package com.misaza.global.third.channel;

import android.app.Activity;

import com.misaza.global.OrderInfo;
import com.misaza.global.bean.MyCardPayResult;
import com.misaza.global.bean.PayResult;
import com.misaza.global.net.api.PayOrderType;
import com.misaza.global.util.HgLog;
import com.misaza.global.util.HttpUtils;
import com.misaza.global.ui.layout.PayGoogleLayout;
import com.misaza.global.ui.layout.PayWebLayout;
import com.misaza.global.ui.layout.manager.LayoutManager;

import java.util.HashMap;

/**
 * 支付管理
 */
public class PayManager {
    /** 开始支付 */
    public static void startPay(Activity activity, PayItem item, OrderInfo orderInfo, PayCallback listener) {
        PayOrderType orderType = PayHelper.getOrderType(item.getChannel());
        Class<? extends PayResult> payViewClass = PayHelper.getPayViewClass(item.getChannel());
        HashMap<String, Object> params = PayHelper.buildPayParams(item, orderInfo);
        try {
            // A fresh instance of the channel's result class goes to PayOrderListener, which
            // exposes it through getResult.
            PayResult resultInfo = payViewClass.newInstance();
            HttpUtils.request(activity,
                    orderType.getUrl(),
                    params,
                    new PayOrderListener(resultInfo, activity, item, orderInfo, listener));
        } catch (InstantiationException e) {
            e.printStackTrace();
            // Reflection failures are reported as code -2, the code used for every failure in this
            // class.
            notifyFailure(-2, e.getMessage(), listener);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            notifyFailure(-2, e.getMessage(), listener);
        }
    }

    static void notifyFailure(int code, final String message, final PayCallback listener) {
        HgLog.info("notifyOrderFail");
        if (listener != null) {
            listener.onFailure(code, message);
        }
    }

    static void notifySuccess(Activity activity, PayItem item, OrderInfo orderInfo, final PayCallback listener, PayResult result) {
        HgLog.info("notifyOrderSuccess");
        // Only code 0 counts as success. A null result or a non-zero code reports -2 with the
        // result's message, if there is one.
        if (result != null && result.getCode() == 0) {
            switch (item.getChannel()) {
                case GOOGLE_PLAY: {
                    LayoutManager.show(activity, PayGoogleLayout.class, LayoutManager.newParams()
                            .put("data", orderInfo).put("result", result), true);
                }
                break;

                // The whole MyCard family shares one web flow, so any new MyCard sub-channel must
                // be added to this list too.
                case MY_CARD:
                case MYCARDBILLING_ZH839:
                case MYCARDBILLING_SNDH:
                case MYCARDBILLING_TGD:
                case MYCARDBILLING_YT:
                case MYCARDBILLING_WB:
                case MYCARDBILLING_YC:
                case MYCARDINGAME:
                case MYCARDPOINT:
                {
                    // The cast relies on getPayViewClass giving MyCardPayResult for the whole
                    // MyCard family.
                    MyCardPayResult mycardResult = (MyCardPayResult)result;
                    LayoutManager.show(activity, PayWebLayout.class, LayoutManager.newParams()
                            .put("data", orderInfo)
                            .put("url", mycardResult.getUrl())
                            .put("url_guard", mycardResult.getGuardUrl())
                            .put("url_failed", mycardResult.getFailedUrl())
                            .put("hgOrderNum", mycardResult.getOrderNum()), true);
                }
                break;

                default:
                    // Returns early so the code-0 notification below is not sent.
                    notifyFailure(-2, "Unsupport pay channel!", listener);
                    return;
            }

            // After a layout is shown, the caller is told through onFailure with code 0 and a null
            // message, since PayCallback has no other method.
            if (listener != null) {
                listener.onFailure(0, null);
            }
        } else {
            HgLog.info("notifyOrderSuccess result == null || result.getCode() != 0");
            notifyFailure(-2, result != null ? result.getMessage() : null, listener);
        }
    }

    /**
     * This is the only callback method, so callers tell outcomes apart by code: 0 after a flow was
     * shown and -2 on failure.
     */
    public interface PayCallback {
        void onFailure(int code, final String message);
    }
}
