/*
 * Shows, one at a time, the layout or the login and bind dialogs that the SDK opens over the game.
 * LayoutManager and DialogManager drive what it shows: this class passes them its lifecycle
 * events, activity results and new intents. A loading spinner can be shown on top.
 */
package com.misaza.global.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.misaza.global.ui.dialog.LoginDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.ui.layout.manager.BaseLayout;
import com.misaza.global.ui.layout.manager.LayoutManager;

/**
 * The SDK's own screen over the game: it shows the current layout and the SDK dialogs, and closes
 * when the last of them is left.
 */
public class SdkActivity extends Activity {
    public static final String EXTRA_LOGIN = "login";

    private BaseLayout layout;
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pending layouts are shown first, and then the login dialog if the starting Intent asks
        // for it.
        LayoutManager.showPending(this);
        if (getIntent().getBooleanExtra(EXTRA_LOGIN, false)) {
            DialogManager.showDialog(this, LoginDialog.class, null);
        }
    }

    public void showLayout(BaseLayout layout) {
        // The layout is stored before its view is set, so onBackPressed consults the layout now on
        // screen; onShown runs only after the view is attached.
        this.layout = layout;
        setContentView(layout.getContentView());
        layout.onShown();
    }

    public void showLoading() {
        // At most one spinner is shown: a second showLoading does nothing while one is up.
        if (loading == null) {
            loading = ProgressDialog.show(this, null, null);
        }
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The current layout handles back first, and the activity finishes only if there is no
        // layout or the layout returns false.
        if (layout == null || !layout.onBack()) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results such as those from sign-in screens are passed on to the open dialogs.
        DialogManager.dispatchActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DialogManager.dispatchNewIntent(this, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DialogManager.pauseDialogs(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DialogManager.resumeDialogs(this);
    }

    @Override
    protected void onDestroy() {
        // The spinner is dismissed and the dialog stack cleared before the activity goes away, so
        // no window outlives it.
        hideLoading();
        DialogManager.clearStack(this, false);
        super.onDestroy();
    }
}
