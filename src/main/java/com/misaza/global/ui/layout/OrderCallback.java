/*
 * Connects an order request's ResultCallback to PayOrderLayout. getResult gives the prepared
 * PayResult for the response to fill, and success or failure calls the layout back.
 */
package com.misaza.global.ui.layout;

import com.misaza.global.bean.PayResult;
import com.misaza.global.listener.ResultCallback;

/**
 * Hands the order answer of PayOrderLayout back to it, parsed into the prepared result.
 */
class OrderCallback implements ResultCallback<PayResult> {
    private final PayOrderLayout layout;
    private final PayResult result;

    OrderCallback(PayOrderLayout layout, PayResult result) {
        this.layout = layout;
        this.result = result;
    }

    @Override
    public PayResult getResult() {
        return result;
    }

    @Override
    public void onSuccess(PayResult result, boolean cached) {
        layout.onOrderSuccess(result);
    }

    @Override
    public void onFailure(int statusCode, String err) {
        // Every failure, HTTP or network, reaches the layout as code -2; the status code is
        // dropped and only the message is kept.
        layout.onOrderFail(-2, err);
    }
}
