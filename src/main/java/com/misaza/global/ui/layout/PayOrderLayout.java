/*
 * Runs the order-creation step between choosing a channel and paying. It has no content view or
 * toolbar, and when shown it displays loading and sends the order request for the "channel"
 * parameter. PayHelper picks the response class per channel, which is instantiated by reflection
 * and handed to OrderCallback along with this layout. onOrderSuccess opens PayWebLayout with the
 * returned URL for MyCard-family channels and PayGoogleLayout with the whole result for Google
 * Play. onOrderFail hides loading and ends the payment.
 */
package com.misaza.global.ui.layout;

import android.app.Activity;

import com.misaza.global.net.api.PayOrderType;
import com.misaza.global.bean.MyCardPayResult;
import com.misaza.global.bean.PayResult;
import com.misaza.global.util.HgLog;
import com.misaza.global.util.HttpUtils;
import com.misaza.global.third.channel.PayChannel;
import com.misaza.global.third.channel.PayHelper;
import com.misaza.global.third.channel.PayItem;
import com.misaza.global.ui.layout.manager.BaseLayout;

import java.util.HashMap;
import java.util.Map;

public class PayOrderLayout extends BaseLayout {

    private PayItem channel;

    public PayOrderLayout(Activity activity) {
        super(activity);
    }

    @Override
    protected int getContentViewId() {
        return 0;
    }

    @Override
    protected void initViews() {
        // DO NOTHING
    }

    @Override
    public void setData(Map<String, Object> data) {
        super.setData(data);
        channel = (PayItem) getParam("channel");
    }

    @Override
    protected int getToolbarId() {
        return 0;
    }

    @Override
    public void onShown() {
        showLoading();
        requestOrder();
    }

    @Override
    protected void initToolbar() {
        // DO NOTHING
    }

    /**
     * A null result or a nonzero code counts as failure with code -2, carrying the result's
     * message, or an empty string when there is no result.
     */
    void onOrderSuccess(PayResult result) {
        HgLog.debug("notifyOrderSuccess");

        if (result == null || result.getCode() != 0) {
            HgLog.debug("notifyOrderSuccess result == null || result.getCode() != 0");
            onOrderFail(-2, result == null ? "" : result.getMessage());
            return;
        }

        PayChannel payChannel = channel.getChannel();
        switch (payChannel) {
            // These cases cast to MyCardPayResult. The cast holds only if
            // PayHelper.getPayViewClass gives the matching class for the channel.
            case MY_CARD:
            case MYCARDINGAME:
            case MYCARDPOINT:
            case MYCARDBILLING_TGD:
            case MYCARDBILLING_YT:
            case MYCARDBILLING_SNDH:
            case MYCARDBILLING_ZH839:
            case MYCARDBILLING_WB:
            case MYCARDBILLING_YC:
                MyCardPayResult payResult = (MyCardPayResult) result;
                // Only "url" is forwarded, so PayWebLayout's "url_guard", "url_failed" and
                // "hgOrderNum" parameters are not set from here.
                openLayoutWithParams(PayWebLayout.class, createParams().with("url", payResult.getUrl()), true);
                break;
            case GOOGLE_PLAY:
                openLayoutWithParams(PayGoogleLayout.class, createParams().with("result", result), true);
                break;
            default:
                // Other channels only show a message; neither hideLoading nor finishPay runs on
                // this path.
                showMessage("Unsupport pay channel!");
                break;
        }
    }

    /**
     * Loading is hidden before finishPay reports the code and message.
     */
    final void onOrderFail(int code, String msg) {
        HgLog.debug("notifyOrderFail");
        hideLoading();
        finishPay(code, msg);
    }

    private void requestOrder() {
        // The order type, the response class and the request parameters all derive from the
        // channel, and the order type's URL is the request target.
        PayOrderType type = PayHelper.getOrderType(channel.getChannel());
        Class<? extends PayResult> payViewClass = PayHelper.getPayViewClass(channel.getChannel());
        HashMap<String, Object> params = PayHelper.buildPayParams(channel, orderInfo);
        try {
            // newInstance needs an accessible no-argument constructor on the response class; if it
            // fails, the order ends with code -2 and a null message and no request is sent.
            HttpUtils.request(activity, type.getUrl(), params, new OrderCallback(this, payViewClass.newInstance()));
        } catch (InstantiationException e) {
            e.printStackTrace();
            onOrderFail(-2, null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            onOrderFail(-2, null);
        }
    }

}
