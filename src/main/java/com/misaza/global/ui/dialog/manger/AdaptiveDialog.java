/*
 * Sizes a dialog to the device. The dialog's window is flagged full screen and opens with the soft
 * keyboard hidden. On show, the window gets a width and height taken from the shorter screen side.
 * That size is scaled down on screens denser than xxhdpi, capped at fixed dp limits, and kept at
 * least as large as the measured height of the login layout. The computed sizes and the login
 * height live in static fields, so the first instance that computes them fixes them for every
 * later instance in the process.
 */
package com.misaza.global.ui.dialog.manger;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.misaza.global.R;
import com.misaza.global.util.ResourceUtils;

public class AdaptiveDialog extends Dialog {

    /**
     * Static caches shared by all instances, where zero means not yet computed; nothing in this
     * class resets them, so later configuration changes keep the first values.
     */
    private static int cachedWidth;
    private static int cachedHeight;
    private static int cachedLoginHeight;

    public Context context;
    private final DisplayMetrics metrics;

    public AdaptiveDialog(Context context) {
        super(context);
        this.context = context;
        metrics = this.context.getResources().getDisplayMetrics();
        setupWindow();
    }

    private int dpToPx(float dp) {
        return (int) (metrics.density * dp);
    }

    private void setupWindow() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private int measureLoginHeight() {
        if (cachedLoginHeight <= 0) {
            View view = View.inflate(context, ResourceUtils.getLayoutId(context, R.layout.hg_sdk_dialog_login), null);
            // measure(0, 0) passes UNSPECIFIED specs, so the height is what the layout wants with
            // no parent constraint; 30 dp of padding is added on top.
            view.measure(0, 0);
            cachedLoginHeight = view.getMeasuredHeight() + dpToPx(30);
        }
        return cachedLoginHeight;
    }

    public int calcWidth() {
        if (cachedWidth > 0) return cachedWidth;

        // The ratio is 480 / densityDpi clamped to 1: at 640 dpi it is 0.75, and at 480 dpi or
        // lower it stays 1.
        float ratio = (float) DisplayMetrics.DENSITY_XXHIGH / metrics.densityDpi;
        if (ratio > 1) ratio = 1;

        int base = Math.min(metrics.widthPixels, metrics.heightPixels);

        // Example at 480 dpi (density 3) on a 1080x2340 screen: 1.0 * 1080 * 0.9 = 972, which is
        // under the 350 dp cap of 1050 px, so 972 is kept unless the login height check raises it.
        cachedWidth = (int) (ratio * base * 0.9);
        cachedWidth = Math.min(cachedWidth, dpToPx(350));

        int min = measureLoginHeight();
        // A width below the login layout's height is raised to 110% of that height, and the
        // following check still clamps it to the short screen side.
        if (cachedWidth < min) cachedWidth = (int) (min * 1.1f);
        if (cachedWidth > base) cachedWidth = base;

        return cachedWidth;
    }

    public int calcHeight() {
        if (cachedHeight > 0) return cachedHeight;

        float ratio = (float) DisplayMetrics.DENSITY_XXHIGH / metrics.densityDpi;
        if (ratio > 1) ratio = 1;

        int base = Math.min(metrics.widthPixels, metrics.heightPixels);

        // Same steps as the width but with a 0.8 factor and a 250 dp cap, and a too-small height
        // is raised to exactly the login height rather than 110% of it.
        cachedHeight = (int) (ratio * base * 0.8);
        cachedHeight = Math.min(cachedHeight, dpToPx(250));

        int min = measureLoginHeight();
        if (cachedHeight < min) cachedHeight = min;
        if (cachedHeight > base) cachedHeight = base;

        return cachedHeight;
    }

    @Override
    public void show() {
        super.show();
        // The size is applied after super.show(), so each showing sets the window to the cached
        // width and height.
        getWindow().setLayout(calcWidth(), calcHeight());
    }
}
