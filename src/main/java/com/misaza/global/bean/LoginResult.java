/*
 * Parses a login or bind answer into the user that SdkCore keeps.
 */
package com.misaza.global.bean;

import org.json.JSONObject;

/**
 * The logged-in user as the server answers it.
 */
public class LoginResult extends BaseResult {
    private String uid;
    private String accessToken;
    private String userName;
    private int accountType;
    private int pwdStatus;
    private String email;

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserName() {
        return userName;
    }

    public int getAccountType() {
        return accountType;
    }

    public int getPwdStatus() {
        return pwdStatus;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public void fromJson(JSONObject data) {
        // The base fields are read first, so code stays -1 when the answer is null and every field
        // here stays at its default.
        super.fromJson(data);
        if (data != null) {
            uid = data.optString("uid", null);
            // This token is what SdkCore and the dialogs send as "accessToken" on pay-list, bind
            // and Google verify requests.
            accessToken = data.optString("accessToken", null);
            userName = data.optString("userName", null);
            // A missing accountType reads as 0, the same value as AccountType.TOURIST.
            accountType = data.optInt("accountType", 0);
            pwdStatus = data.optInt("pwdStatus", 0);
            email = data.optString("email", null);
        }
    }
}
