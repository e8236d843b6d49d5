/*
 * Keeps the SDK's shared state in one eager singleton that every SDKManager call goes through: the
 * config, the logged-in user and the game's listeners. Login starts SdkActivity, whose dialogs
 * report back through onLoginResult. Pay needs a logged-in user, fetches the channels for the
 * goods and shows the pay list, and later outcomes come back through onPayResult. Both result
 * methods turn a state code into an Intent for the game's listener.
 */
package com.misaza.global.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.misaza.global.Config;
import com.misaza.global.OnResultListener;
import com.misaza.global.OrderInfo;
import com.misaza.global.bean.LoginResult;
import com.misaza.global.bean.PayListResult;
import com.misaza.global.listener.LoginDlgShowListener;
import com.misaza.global.listener.TypedCallback;
import com.misaza.global.net.api.ServerApi;
import com.misaza.global.third.channel.PayItemGroup;
import com.misaza.global.ui.SdkActivity;
import com.misaza.global.ui.layout.PayListLayout;
import com.misaza.global.ui.layout.manager.LayoutManager;
import com.misaza.global.util.HgLog;
import com.misaza.global.util.HttpUtils;
import com.misaza.global.util.PrefUtils;

import java.util.HashMap;
import java.util.UUID;

/**
 * Holds the SDK's state: the config, the logged-in user and the game's listeners, and turns login
 * and pay outcomes into the Intents that the game reads.
 */
public class SdkCore {
    private static final SdkCore instance = new SdkCore();

    /**
     * An empty Config until init replaces it; its urlServer is null, so a request made before init
     * cannot build its URL.
     */
    private Config config = new Config();
    /**
     * Set by a successful login or bind, cleared by loginOut; startPay refuses to run while it is
     * null.
     */
    private LoginResult user;
    /**
     * Each startLogin or startPay replaces the listener kept here, so only the latest caller hears
     * results, and results that arrive with no listener are dropped.
     */
    private OnResultListener loginListener;
    private OnResultListener payListener;
    private LoginDlgShowListener loginDlgShowListener;

    public static SdkCore getInstance() {
        return instance;
    }

    public Config getConfig() {
        return config;
    }

    public void init(Activity activity, Config config) {
        this.config = config;
        HgLog.info("init SDK for " + activity.getPackageName());
    }

    public void setLoginDlgShowListener(LoginDlgShowListener listener) {
        this.loginDlgShowListener = listener;
    }

    public void onLoginDlgShow() {
        if (loginDlgShowListener != null) {
            loginDlgShowListener.onResult(true);
        }
    }

    public LoginResult getUser() {
        return user;
    }

    public void setUser(LoginResult user) {
        this.user = user;
    }

    public String getEmail() {
        return user == null ? null : user.getEmail();
    }

    public String getDeviceId(Context context) {
        // The id is stored under "device_id": the first call generates a random UUID and saves it,
        // and later calls return that same string.
        String deviceId = PrefUtils.getString(context, "device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            PrefUtils.putString(context, "device_id", deviceId);
        }
        return deviceId;
    }

    public void startLogin(Activity activity, OnResultListener listener) {
        loginListener = listener;
        // The login extra makes SdkActivity open LoginDialog as soon as it is created.
        activity.startActivity(new Intent(activity, SdkActivity.class).putExtra(SdkActivity.EXTRA_LOGIN, true));
    }

    /**
     * state 0: the user logged in (it becomes the SDK's user); -1: cancelled; -2: failed.
     */
    public void onLoginResult(int state, LoginResult result) {
        Intent intent = new Intent().putExtra("state", state);
        // Only state 0 adds uid, token and pwdStatus, so for -1 and -2 the result may be null and
        // the Intent holds just "state".
        if (state == 0) {
            user = result;
            intent.putExtra("uid", result.getUid())
                    .putExtra("token", result.getAccessToken())
                    .putExtra("pwdStatus", result.getPwdStatus());
        }
        if (loginListener != null) {
            loginListener.onResult(intent);
        }
    }

    public void loginOut() {
        user = null;
    }

    /**
     * Asks the server which channels sell the goods and opens the pay list with them.
     */
    public void startPay(final Activity activity, final OrderInfo orderInfo, OnResultListener listener) {
        payListener = listener;
        // Without a logged-in user the pay listener gets state -2 at once, and no request is made.
        if (user == null) {
            onPayResult(-2, "Please log in first");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", user.getAccessToken());
        params.put("goodsId", orderInfo.getGoodsId());
        // The request sends the user's token and the goods id; a non-zero code or a failed request
        // ends the flow as state -2 with the message.
        HttpUtils.request(activity, ServerApi.PAY_LIST.getUrl(), params, new TypedCallback<PayListResult>(PayListResult.class) {
            @Override
            public void onSuccess(PayListResult result, boolean cached) {
                if (result.getCode() != 0) {
                    onPayResult(-2, result.getMessage());
                    return;
                }
                // The server's items are grouped for this activity and shown in PayListLayout
                // together with the order.
                LayoutManager.show(activity, PayListLayout.class, LayoutManager.newParams()
                        .put("data", orderInfo)
                        .put("channels", PayItemGroup.groupItems(result.getItems(), activity)), false);
            }

            @Override
            public void onFailure(int statusCode, String err) {
                onPayResult(-2, err);
            }
        });
    }

    /**
     * code 0 paid and 1 pending carry the order number, -2 the failure message, -1 is a cancel.
     */
    public void onPayResult(int code, String data) {
        Intent intent = new Intent().putExtra("state", code);
        // For example, onPayResult(1, "A1") gives state 1 and order "A1", onPayResult(-2, "no
        // net") gives state 1 replaced by -2 and msg "no net", and -1 gives only the state.
        if (code == 0 || code == 1) {
            intent.putExtra("order", data);
        } else if (code == -2) {
            intent.putExtra("msg", data);
        }
        if (payListener != null) {
            payListener.onResult(intent);
        }
    }
}
