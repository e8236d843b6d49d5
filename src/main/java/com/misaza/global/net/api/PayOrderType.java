package com.misaza.global.net.api;

import com.misaza.global.core.SdkCore;

/**
 * Order requests, one per pay channel family.
 */
public enum PayOrderType {
    PAY_ORDER("pay/order"),

    PAY_ORDER_MYCARD("pay/order/mycard");

    private final String path;

    PayOrderType(String path) {
        this.path = path;
    }

    /* 当前服务器地址 + 接口路径 */
    public String getUrl() {
        return SdkCore.getInstance().getConfig().getUrlServer()[0] + path;
    }
}
