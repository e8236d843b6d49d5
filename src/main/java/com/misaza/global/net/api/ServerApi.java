package com.misaza.global.net.api;

import com.misaza.global.core.SdkCore;

/**
 * The other SDK server requests: logins, bind, pay list and Google Play verification.
 */
public enum ServerApi {
    TOURIST_LOGIN("login/tourist"),

    THIRD_LOGIN("login/third"),

    BIND("account/bind"),

    PAY_LIST("pay/list"),

    GOOGLE_VERIFY("pay/google/verify");

    private final String path;

    ServerApi(String path) {
        this.path = path;
    }

    /* 当前服务器地址 + 接口路径 */
    public String getUrl() {
        return SdkCore.getInstance().getConfig().getUrlServer()[0] + path;
    }
}
