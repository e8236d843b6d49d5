package com.misaza.global.third.callback;

import com.misaza.global.third.AccountType;
import com.misaza.global.third.auth.AuthParams;

/**
 * Outcome of a sign-in of any account type.
 */
public interface LoginCallback {
    void onSuccess(AccountType type, AuthParams params);

    void onFailure(AccountType type, String msg);
}
