package com.misaza.global.third;

import android.app.Activity;

import com.misaza.global.bean.LoginResult;
import com.misaza.global.net.api.ServerApi;
import com.misaza.global.third.callback.LoginCallback;
import com.misaza.global.util.HttpUtils;

import java.util.HashMap;

/**
 * Guest login: the server knows the user by the device id that every request carries.
 */
public class ThirdTourist {

    public AccountType getAccountType() {
        return AccountType.TOURIST;
    }

    public void login(Activity activity, LoginCallback callback) {
        HttpUtils.request(activity, ServerApi.TOURIST_LOGIN.getUrl(), new HashMap<String, Object>(),
                new TouristLoginCallback(this, LoginResult.class, callback));
    }
}
