/*
 * Builds a confirm dialog for leaving a payment in progress. The positive button only dismisses
 * it, so the player stays. The negative button reports the payment as cancelled and finishes the
 * owning activity.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.misaza.global.R;
import com.misaza.global.core.SdkCore;

/**
 * Asks whether to leave the payment: leaving cancels it (-1) and closes the SDK screen.
 */
public class PayTipDialog extends AlertDialog {

    public PayTipDialog(final Activity activity) {
        super(activity);
        setMessage(activity.getString(R.string.hg_str_pay_leave_tip));
        // A null listener still lets the button dismiss the dialog, and nothing else happens.
        setButton(BUTTON_POSITIVE, activity.getString(R.string.hg_str_pay_stay), (OnClickListener) null);
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.hg_str_pay_leave), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SdkCore.getInstance().onPayResult(-1, null);
                activity.finish();
            }
        });
    }
}
