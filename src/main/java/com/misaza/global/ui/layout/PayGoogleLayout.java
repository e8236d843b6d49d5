package com.misaza.global.ui.layout;

import android.app.Activity;

import com.misaza.global.bean.GooglePayResult;
import com.misaza.global.third.ThirdGoogle;
import com.misaza.global.third.channel.PayManager;
import com.misaza.global.ui.layout.manager.BaseLayout;

/**
 * View-less layout. On show it buys the order in "result" through Google Play and ends the
 * payment with ThirdGoogle's outcome.
 */
public class PayGoogleLayout extends BaseLayout implements PayManager.PayCallback {

    public PayGoogleLayout(Activity activity) {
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
    public void onShown() {
        showLoading();
        new ThirdGoogle(activity, this).pay((GooglePayResult) getParam("result"));
    }

    @Override
    public void onFailure(int code, String message) {
        finishPay(code, message);
    }
}
