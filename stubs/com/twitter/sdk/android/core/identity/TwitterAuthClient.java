// Stand-in for the Twitter Kit sign-in client: fails unless a test's own call gave a session.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    private static volatile TwitterSession session;

    public TwitterAuthClient() {
    }

    /** Answers at once: the session a test set, or failure. */
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        TwitterSession current = session;
        if (current == null) {
            callback.failure(new TwitterException("Twitter sign-in is not available"));
        } else {
            callback.success(new Result<>(current));
        }
    }

    /** Test's own call: the session the next sign-ins answer with (null takes it back). */
    public static void setSession(TwitterSession session) {
        TwitterAuthClient.session = session;
    }
}
