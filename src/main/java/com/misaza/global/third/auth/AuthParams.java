package com.misaza.global.third.auth;

import com.misaza.global.third.AccountType;

import java.util.HashMap;

/**
 * What a sign-in gives for the server: the account type, its token and any other values.
 */
public class AuthParams extends HashMap<String, Object> {

    public AuthParams(AccountType accountType) {
        put("accountType", accountType.getValue());
    }

    public void setToken(String token) {
        put("token", token);
    }
}
