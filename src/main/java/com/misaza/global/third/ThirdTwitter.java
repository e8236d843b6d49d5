/*
 * Starts Twitter authorization on the given activity; TwitterLoginCallback receives the outcome
 * and passes it on to the LoginCallback.
 */
package com.misaza.global.third;

import android.app.Activity;

import com.misaza.global.third.callback.LoginCallback;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

/**
 * Twitter sign-in; its token and secret go to the callback.
 */
public class ThirdTwitter {
    public static final String TAG = "ThirdTwitter";

    /**
     * One client per instance, and the dialogs create a new ThirdTwitter on each click.
     */
    private final TwitterAuthClient authClient = new TwitterAuthClient();

    public AccountType getAccountType() {
        return AccountType.TWITTER;
    }

    public void login(Activity activity, LoginCallback callback) {
        authClient.authorize(activity, new TwitterLoginCallback(this, callback));
    }
}
