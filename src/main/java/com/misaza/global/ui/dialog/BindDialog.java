/*
 * Lets the logged-in guest bind the account to Twitter. A Twitter sign-in posts its auth params,
 * together with the current token, to the bind request. On code 0 the answer becomes the SDK's
 * user and the SDK screen is released. Any failure shows a toast and leaves the dialog open for
 * another try.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.misaza.global.R;
import com.misaza.global.bean.LoginResult;
import com.misaza.global.core.SdkCore;
import com.misaza.global.listener.TypedCallback;
import com.misaza.global.net.api.ServerApi;
import com.misaza.global.third.AccountType;
import com.misaza.global.third.ThirdTwitter;
import com.misaza.global.third.auth.AuthParams;
import com.misaza.global.third.callback.LoginCallback;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.util.HttpUtils;
import com.misaza.global.util.ResourceUtils;

/**
 * Offers a guest to bind the account to Twitter. A bind or close leaves the dialog.
 */
public class BindDialog extends BaseDialog implements View.OnClickListener, LoginCallback {

    public BindDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void setupViews() {
        setContentView(ResourceUtils.getLayoutId(context, R.layout.hg_sdk_dialog_bind));
        findViewById(R.id.twitter).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        // Over a layout the screen under it stays undimmed.
        if (Boolean.TRUE.equals(arguments.get("key_overlay"))) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void onClick(View v) {
        // Any view other than the Twitter button, which here is the close button, releases the SDK
        // screen without binding.
        if (v.getId() == R.id.twitter) {
            new ThirdTwitter().login(activity, this);
        } else {
            DialogManager.releaseActivity(activity);
        }
    }

    @Override
    public void onSuccess(final AccountType type, AuthParams params) {
        // The current user's token tells the server which account to bind, so a user must be
        // logged in when this dialog is used.
        params.put("accessToken", SdkCore.getInstance().getUser().getAccessToken());
        HttpUtils.request(activity, ServerApi.BIND.getUrl(), params, new TypedCallback<LoginResult>(LoginResult.class) {
            @Override
            public void onSuccess(LoginResult result, boolean cached) {
                // A non-zero code is handled like a failed request: a toast with the server
                // message.
                if (result.getCode() != 0) {
                    BindDialog.this.onFailure(type, result.getMessage());
                    return;
                }
                // The bound answer replaces the SDK user, so later pay and verify requests send
                // its token.
                SdkCore.getInstance().setUser(result);
                DialogManager.releaseActivity(activity);
            }

            @Override
            public void onFailure(int statusCode, String err) {
                BindDialog.this.onFailure(type, err);
            }
        });
    }

    @Override
    public void onFailure(AccountType type, String msg) {
        // A failure only shows a toast; the dialog stays open and the user is not changed.
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
