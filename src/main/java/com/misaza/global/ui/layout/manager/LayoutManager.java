package com.misaza.global.ui.layout.manager;

import android.app.Activity;
import android.content.Intent;

import com.misaza.global.ui.SdkActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the SDK's layouts on the SDK activity.
 */
public class LayoutManager {
    private static Class<? extends BaseLayout> pendingClass;
    private static Map<String, Object> pendingParams;

    public static Params newParams() {
        return new Params();
    }

    /**
     * With replace, on the SDK activity, the layout takes the place of the current one. Otherwise
     * a new SDK activity opens with it, over the caller.
     */
    public static void show(Activity activity, Class<? extends BaseLayout> clazz, Map<String, Object> params, boolean replace) {
        if (replace && activity instanceof SdkActivity) {
            ((SdkActivity) activity).showLayout(create(activity, clazz, params));
        } else {
            pendingClass = clazz;
            pendingParams = params;
            activity.startActivity(new Intent(activity, SdkActivity.class));
        }
    }

    /** Shows the layout that show() left for a new SDK activity, if any. */
    public static void showPending(SdkActivity activity) {
        if (pendingClass != null) {
            BaseLayout layout = create(activity, pendingClass, pendingParams);
            pendingClass = null;
            pendingParams = null;
            activity.showLayout(layout);
        }
    }

    private static BaseLayout create(Activity activity, Class<? extends BaseLayout> clazz, Map<String, Object> params) {
        try {
            BaseLayout layout = clazz.getConstructor(Activity.class).newInstance(activity);
            layout.setData(params);
            return layout;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * HashMap whose put() returns the map so parameters can be chained.
     */
    public static class Params extends HashMap<String, Object> {
        @Override
        public Params put(String key, Object value) {
            super.put(key, value);
            return this;
        }
    }
}
