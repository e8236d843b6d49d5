/*
 * Shows the login choices and turns a sign-in into the SDK's logged-in user. A guest login gets
 * its server answer through the auth params, while a Twitter sign-in is sent to the login/third
 * request. On code 0 the game hears state 0 and the SDK screen is released. Each failure reports
 * -2 but keeps the dialog open, and back reports -1.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.misaza.global.R;
import com.misaza.global.bean.LoginResult;
import com.misaza.global.core.SdkCore;
import com.misaza.global.listener.TypedCallback;
import com.misaza.global.net.api.ServerApi;
import com.misaza.global.third.AccountType;
import com.misaza.global.third.ThirdTourist;
import com.misaza.global.third.ThirdTwitter;
import com.misaza.global.third.auth.AuthParams;
import com.misaza.global.third.callback.LoginCallback;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.util.HgLog;
import com.misaza.global.util.HttpUtils;
import com.misaza.global.util.ResourceUtils;

/**
 * Login as a guest or with Twitter. A login ends the dialog and the SDK screen; a failure is
 * reported and the dialog stays; back cancels.
 */
public class LoginDialog extends BaseDialog implements View.OnClickListener, LoginCallback {

    public LoginDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void setupViews() {
        setContentView(ResourceUtils.getLayoutId(context, R.layout.hg_sdk_dialog_login));
        findViewById(R.id.tourist).setOnClickListener(this);
        findViewById(R.id.twitter).setOnClickListener(this);
    }

    @Override
    public void afterShow() {
        super.afterShow();
        // The game's LoginDlgShowListener is told only after the dialog has been shown.
        SdkCore.getInstance().onLoginDlgShow();
    }

    @Override
    public void onClick(View v) {
        // Every click other than the guest button is taken as the Twitter button.
        if (v.getId() == R.id.tourist) {
            new ThirdTourist().login(activity, this);
        } else {
            new ThirdTwitter().login(activity, this);
        }
    }

    /**
     * A guest's login answer comes in the params; a Twitter sign-in is logged in with the server.
     */
    @Override
    public void onSuccess(final AccountType type, AuthParams params) {
        if (type == AccountType.TOURIST) {
            // The guest answer is read from the params under "login_result", with no extra
            // request.
            onLogin(type, (LoginResult) params.get("login_result"));
            return;
        }
        HttpUtils.request(activity, ServerApi.THIRD_LOGIN.getUrl(), params, new TypedCallback<LoginResult>(LoginResult.class) {
            @Override
            public void onSuccess(LoginResult result, boolean cached) {
                onLogin(type, result);
            }

            @Override
            public void onFailure(int statusCode, String err) {
                LoginDialog.this.onFailure(type, err);
            }
        });
    }

    private void onLogin(AccountType type, LoginResult result) {
        // A non-zero code ends as a failure with the server message and never becomes the SDK
        // user.
        if (result.getCode() != 0) {
            onFailure(type, result.getMessage());
            return;
        }
        // The result is reported to SdkCore, which stores the user and tells the game, before the
        // screen is released.
        SdkCore.getInstance().onLoginResult(0, result);
        DialogManager.releaseActivity(activity);
    }

    @Override
    public void onFailure(AccountType type, String msg) {
        HgLog.debug(type + " login failed: " + msg);
        // Each failure sends -2 with no message, and the dialog stays, so the game can receive
        // several -2 states before a final 0.
        SdkCore.getInstance().onLoginResult(-2, null);
    }

    @Override
    public void onBackPressed() {
        // -1 is reported before the default back handling closes the dialog.
        SdkCore.getInstance().onLoginResult(-1, null);
        super.onBackPressed();
    }
}
