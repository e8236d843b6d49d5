package com.misaza.global.ui.layout;

import android.app.Activity;

import com.misaza.global.ui.layout.manager.BaseLayout;

/**
 * Blank screen under an overlay dialog; back leaves the SDK activity.
 */
public class PayEmptyLayout extends BaseLayout {

    public PayEmptyLayout(Activity activity) {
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
}
