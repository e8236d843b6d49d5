/*
 * Gives the payment screen's title string and the channel grid's column count, which depends on
 * screen orientation.
 */
package com.misaza.global.widget.fancybuttons;

import android.app.Activity;
import android.content.res.Configuration;

import com.misaza.global.R;

public class ActionBarUtils {
    public static String getPayTitle(Activity activity) {
        return activity.getString(R.string.hg_str_pay_title);
    }

    /* 横屏 4 列，竖屏 3 列 */
    public static int getColumnCount(Activity activity) {
        // Any orientation other than landscape, including undefined, gets 3 columns.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 4 : 3;
    }
}
