package com.velviria.talvavan.login.http;

import com.google.gson.annotations.SerializedName;

/**
 * The token the login server hands out (the "data" of /auth/user/password, /auth/user/quick,
 * /auth/user/third and /auth/token), as saved by LoginManager2.saveTokenModel.
 * expires_in is a duration in seconds; login_time is not sent by the server but stamped in
 * milliseconds by ResponseParser.getAddTimeTokenStr when the reply arrives.
 */
public class TokenModel {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("expires_in")
    private long expireTime;

    @SerializedName("login_time")
    private long loginTime;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public long getLoginTime() {
        return loginTime;
    }
}
