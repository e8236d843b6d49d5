/*
 * Adapts a typed LoginResult callback to the LoginCallback contract for tourist logins. On success
 * it wraps the LoginResult in AuthParams under the key login_result. On failure it passes on only
 * the description and drops the numeric code.
 */
package com.misaza.global.third;

import com.misaza.global.bean.LoginResult;
import com.misaza.global.listener.TypedCallback;
import com.misaza.global.util.HgLog;
import com.misaza.global.third.auth.AuthParams;
import com.misaza.global.third.callback.LoginCallback;

class TouristLoginCallback extends TypedCallback<LoginResult> {
    private final ThirdTourist tourist;
    private final LoginCallback callback;

    TouristLoginCallback(ThirdTourist tourist, final Class<LoginResult> type, LoginCallback callback) {
        super(type);
        this.tourist = tourist;
        this.callback = callback;
    }

    @Override
    public void onSuccess(LoginResult result, boolean cache) {
        HgLog.debug("hgsdk", "login onSuccess");
        // AuthParams takes the tourist's own account type, while the callback below always reports
        // AccountType.TOURIST.
        AuthParams authParams = new AuthParams(tourist.getAccountType());
        authParams.put("login_result", result);
        callback.onSuccess(AccountType.TOURIST, authParams);
    }

    @Override
    public void onFailure(int code, String desc) {
        HgLog.debug("hgsdk", "login onFailure");
        callback.onFailure(AccountType.TOURIST, desc);
    }
}
