/*
 * Pays for a GooglePayResult in several asynchronous steps. pay stores the request and starts the
 * helper with a GoogleLoginListener. The static callbacks take their owner explicitly: each step's
 * failure ends the flow through the PayCallback, and each success moves on to the next step. A
 * purchase already held for the product is verified and consumed before a new one is launched.
 */
package com.misaza.global.third;

import android.app.Activity;

import com.a.a.a.d;
import com.a.a.a.k;
import com.a.a.a.l;
import com.a.a.a.m;
import com.misaza.global.bean.BaseResult;
import com.misaza.global.bean.GooglePayResult;
import com.misaza.global.core.SdkCore;
import com.misaza.global.listener.TypedCallback;
import com.misaza.global.net.api.ServerApi;
import com.misaza.global.third.channel.PayManager;
import com.misaza.global.util.HgLog;
import com.misaza.global.util.HttpUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Google Play purchase of an order: an owned purchase of the product is verified and consumed
 * first, then the purchase flow runs, the server verifies the purchase and it is consumed. The
 * callback gets 0 with the order number, -1 on cancel, or -2 with the message.
 */
public class ThirdGoogle {
    private static final int REQUEST_CODE = 10001;

    /**
     * Package-visible holder of the request that the latest pay call set.
     */
    final AtomicReference<GooglePayResult> requestHolder = new AtomicReference<>();
    private final Activity activity;
    private final d helper;
    private final PayManager.PayCallback callback;

    public ThirdGoogle(Activity activity, PayManager.PayCallback callback) {
        this.activity = activity;
        this.helper = new d(activity);
        this.callback = callback;
    }

    public void pay(GooglePayResult request) {
        requestHolder.set(request);
        helper.a(new GoogleLoginListener(this));
    }

    /* 查询库存完成 */
    static void onInventoryQueried(ThirdGoogle owner, GooglePayResult request, k result, l inventory) {
        // A failed step reports -2 with the result's b() text.
        if (!result.c()) {
            owner.callback.onFailure(-2, result.b());
            return;
        }
        // A non-null entry for the product goes to the server for checking and consuming, and no
        // new purchase is launched for it; with no entry the purchase flow starts right away.
        m owned = inventory.a(request.getProductId());
        if (owned != null) {
            HgLog.debug("verify owned purchase " + owned.b());
            owner.verify(owned);
        } else {
            owner.launchPurchase(request);
        }
    }

    /* 购买完成 */
    static void onPurchaseFinished(ThirdGoogle owner, GooglePayResult request, k result, m purchase) {
        if (!result.c()) {
            // Only the helper's USER_CANCELLED code maps to -1 (cancel); every other failure is
            // -2.
            owner.callback.onFailure(result.a() == d.USER_CANCELLED ? -1 : -2, result.b());
            return;
        }
        owner.verify(purchase);
    }

    /* 消耗完成：旧订单消耗后再购买当前订单 */
    static void onConsumeFinished(ThirdGoogle owner, GooglePayResult request, m purchase, k result) {
        if (!result.c()) {
            owner.callback.onFailure(-2, result.b());
        } else if (request.getOrderNum().equals(purchase.b())) {
            owner.callback.onFailure(0, request.getOrderNum());
        } else {
            owner.launchPurchase(request);
        }
    }

    private void launchPurchase(GooglePayResult request) {
        // The order number is handed to the helper with the product id and REQUEST_CODE.
        helper.a(activity, request.getProductId(), REQUEST_CODE, new GoogleRequestListener(this), request.getOrderNum());
    }

    /**
     * The server checks the purchase against its order; only a verified purchase is consumed.
     */
    private void verify(final m purchase) {
        HashMap<String, Object> params = new HashMap<>();
        // Reads the logged-in user's token, so a user must be logged in when a purchase is
        // verified.
        params.put("accessToken", SdkCore.getInstance().getUser().getAccessToken());
        params.put("orderNum", purchase.b());
        params.put("productId", purchase.a());
        params.put("token", purchase.c());
        HttpUtils.request(activity, ServerApi.GOOGLE_VERIFY.getUrl(), params, new TypedCallback<BaseResult>(BaseResult.class) {
            @Override
            public void onSuccess(BaseResult result, boolean cached) {
                if (result.getCode() == 0) {
                    // Consuming happens only after the server answers code 0; a rejected or failed
                    // check reports -2 and leaves the purchase unconsumed.
                    helper.a(purchase, new GoogleAuthListener(ThirdGoogle.this));
                } else {
                    callback.onFailure(-2, result.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String err) {
                callback.onFailure(-2, err);
            }
        });
    }
}
