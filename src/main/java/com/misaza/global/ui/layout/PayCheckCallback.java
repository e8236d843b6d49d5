package com.misaza.global.ui.layout;

import com.misaza.global.third.channel.PayManager;
import com.misaza.global.ui.layout.manager.BaseLayout;

/**
 * Ends the loading of an order; a failed order shows its message and the layout stays.
 */
class PayCheckCallback implements PayManager.PayCallback {
    private final BaseLayout layout;

    PayCheckCallback(BaseLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onFailure(int code, String message) {
        layout.hideLoading();
        if (code != 0) {
            layout.showMessage(message);
        }
    }
}
