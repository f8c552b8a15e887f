/*
 * Gson fills the fields from the login reply by their SerializedName keys; toString prints user
 * id, token and only the session's native id.
 */
package com.cysator.lifebit.common_for_all.comunication.responses;

import com.google.gson.annotations.SerializedName;

/**
 * The "data" object of the login reply: user id, token and the server session, whose native_id
 * is the session id.
 */
public class LoginResponse {

    @SerializedName("user_id")
    private String mUserId;
    @SerializedName("token")
    private String mToken;
    @SerializedName("session")
    private SessionDetails mSession;

    public LoginResponse() {
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public SessionDetails getmSession() {
        return mSession;
    }

    @Override
    public String toString() {
        return "LoginResponse{" +
                "mUserId=" + mUserId +
                ", mToken=" + mToken +
                ", session=" + (mSession == null ? null : mSession.getNative_id()) +
                '}';
    }
}
