/*
 * Base class for the SDK's dialogs that sit on DialogManager's per-activity stack. It makes the
 * dialog title-less, holds the activity and an argument map, and fills in ManagedDialog's hooks
 * with defaults that only log. beforeClose() marks the dialog closed for isClosed(), and close()
 * then dismisses it. Back presses go to DialogManager.releaseActivity instead of the default
 * dismiss.
 */
package com.misaza.global.ui.dialog.manger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.misaza.global.util.HgLog;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK dialog shown through DialogManager; back closes it and shows the one under it, or leaves
 * the activity.
 */
public abstract class BaseDialog extends AdaptiveDialog implements ManagedDialog {
    protected final Activity activity;
    protected Map<String, Object> arguments = new HashMap<>();
    private boolean closed;

    public BaseDialog(Activity activity) {
        super(activity);
        // Called in the constructor, before any content is set, because requestWindowFeature fails
        // once the window's content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.activity = activity;
    }

    public void setArguments(Map<String, Object> arguments) {
        // A null map keeps the current one, so setArguments never leaves arguments null.
        if (arguments != null) {
            this.arguments = arguments;
        }
    }

    public abstract void setupViews();

    public void afterShow() {
        HgLog.debug(getClass().getSimpleName() + " shown");
    }

    public void postDelayed(Runnable task, long delayMillis) {
        // The task is posted on this dialog's decor view, so it runs on the UI thread after the
        // delay.
        getWindow().getDecorView().postDelayed(task, delayMillis);
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        HgLog.debug(getClass().getSimpleName() + " onActivityResult " + requestCode);
    }

    @Override
    public void onNewIntent(Intent intent) {
        HgLog.debug(getClass().getSimpleName() + " onNewIntent " + intent);
    }

    @Override
    public void hideSoftInput() {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the token of this dialog's own window; flag 0 hides the keyboard with no extra
        // conditions.
        manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void disableAnimation() {
        // Resource 0 means no animation, so the window shows and hides without animating.
        getWindow().setWindowAnimations(0);
    }

    /** From here on the dialog counts as closed on the stack. */
    @Override
    public void beforeClose() {
        closed = true;
    }

    @Override
    public void close() {
        dismiss();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not simply dismiss this dialog;
        // DialogManager decides what happens for the activity.
        DialogManager.releaseActivity(activity);
    }
}
