/*
 * Bridges Twitter's login Callback to the SDK's LoginCallback. A successful session yields its
 * OAuth token and secret, which are packed into AuthParams. A failure forwards the exception
 * message. When the LoginCallback is null, both paths only log.
 */
package com.misaza.global.third;

import com.misaza.global.util.HgLog;
import com.misaza.global.third.auth.AuthParams;
import com.misaza.global.third.callback.LoginCallback;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

class TwitterLoginCallback extends Callback<TwitterSession> {
    private final ThirdTwitter twitter;
    private final LoginCallback callback;

    TwitterLoginCallback(ThirdTwitter twitter, LoginCallback callback) {
        this.twitter = twitter;
        this.callback = callback;
    }

    @Override
    public void failure(TwitterException e) {
        HgLog.debug(ThirdTwitter.TAG, "Authorize failure error:" + e.getMessage());
        if (callback != null)
            callback.onFailure(twitter.getAccountType(), e.getMessage());
    }

    @Override
    public void success(Result<TwitterSession> result) {
        TwitterSession session = result.data;
        TwitterAuthToken authToken = session.getAuthToken();
        String token = authToken.token;
        String secret = authToken.secret;

        HgLog.debug(ThirdTwitter.TAG, "Authorize success");
        if (callback != null) {
            // The token goes through setToken and the secret goes in as a plain tokenSecret entry,
            // so consumers must read both places.
            AuthParams params = new AuthParams(twitter.getAccountType());
            params.setToken(token);
            params.put("tokenSecret", secret);
            callback.onSuccess(twitter.getAccountType(), params);
        }
    }
}
