/*
 * Base class for the screens the SDK activity hosts. LayoutManager builds a subclass and passes
 * its parameters through setData; the activity then asks getContentView for the view, which is
 * built once, on the first call. Subclasses give a layout resource, or 0 for a bare FrameLayout,
 * and wire their views in initViews, which runs after the title view is found. The helpers open
 * other layouts through LayoutManager, show loading on the SdkActivity and end a payment through
 * finishPay.
 */
package com.misaza.global.ui.layout.manager;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.misaza.global.OrderInfo;
import com.misaza.global.R;
import com.misaza.global.core.SdkCore;
import com.misaza.global.ui.SdkActivity;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.util.HgLog;
import com.misaza.global.util.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A screen of the SDK activity. Its view is made on first show; the order of the payment comes
 * in the "data" parameter.
 */
public abstract class BaseLayout {
    protected final Activity activity;
    protected OrderInfo orderInfo;
    private Map<String, Object> data = new HashMap<>();
    private View contentView;
    private TextView titleView;

    public BaseLayout(Activity activity) {
        this.activity = activity;
    }

    /** 0: the layout has no view of its own. */
    protected abstract int getContentViewId();

    protected abstract void initViews();

    public void setData(Map<String, Object> data) {
        if (data != null) {
            this.data = data;
        }
        // Runs on every call, even with null data, so orderInfo always follows the "data" entry of
        // the current map. A missing entry leaves it null, and a value of another type throws
        // ClassCastException.
        orderInfo = (OrderInfo) getParam("data");
    }

    protected Object getParam(String key) {
        return data.get(key);
    }

    @SuppressWarnings("unchecked")
    protected <T> T getParamOrDefault(String key, T defaultValue) {
        Object value = data.get(key);
        // The cast is unchecked, so a stored value of the wrong type only fails where the caller
        // uses it as T.
        return value == null ? defaultValue : (T) value;
    }

    public View getContentView() {
        if (contentView == null) {
            int id = getContentViewId();
            // The SDK layout id is mapped through ResourceUtils to the entry of the same name in
            // the game's package before it is inflated.
            contentView = id == 0 ? new FrameLayout(activity) : View.inflate(activity, ResourceUtils.getLayoutId(activity, id), null);
            // contentView is assigned before these two calls because initToolbar and initViews
            // look up views through findView.
            initToolbar();
            initViews();
        }
        return contentView;
    }

    /** The title view; 0 for none. */
    protected int getToolbarId() {
        return R.id.title;
    }

    protected void initToolbar() {
        if (getToolbarId() != 0) {
            titleView = (TextView) findView(getToolbarId());
        }
    }

    protected void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    protected View findView(int id) {
        // Valid only after getContentView has built the view; before that, contentView is null and
        // this throws.
        return contentView.findViewById(id);
    }

    protected int getViewId(View view) {
        return view.getId();
    }

    protected String getResString(int id) {
        return activity.getString(id);
    }

    public void onShown() {
        HgLog.debug(getClass().getSimpleName() + " shown");
    }

    /** true: the layout took the back press; false: the SDK activity closes. */
    public boolean onBack() {
        return false;
    }

    /**
     * Works only when the hosting activity is an SdkActivity; any other activity throws
     * ClassCastException, here and in hideLoading.
     */
    public void showLoading() {
        ((SdkActivity) activity).showLoading();
    }

    public void hideLoading() {
        ((SdkActivity) activity).hideLoading();
    }

    public void showMessage(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    protected void openLayout(Class<? extends BaseLayout> clazz, boolean replace) {
        openLayoutWithParams(clazz, null, replace);
    }

    protected void openLayoutWithParams(Class<? extends BaseLayout> clazz, Map<String, Object> params, boolean replace) {
        LayoutManager.show(activity, clazz, params, replace);
    }

    protected DialogManager.ParamMap<String, Object> createParams() {
        return DialogManager.newParams();
    }

    /** Reports the pay result to the game and closes the SDK screen. */
    protected void finishPay(int code, String data) {
        // The result is reported to the game before the activity finishes. The hideLoading call
        // also needs an SdkActivity host.
        SdkCore.getInstance().onPayResult(code, data);
        hideLoading();
        activity.finish();
    }
}
