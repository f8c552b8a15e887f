package com.cysator.lifebit.common_for_all.comunication.responses;

/**
 * Reply of login and logout: {success, message, data}; data holds the login (null on logout or
 * failure).
 */
public class SessionResponse {

    private boolean success;
    private String message;
    private LoginResponse data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public LoginResponse getData() {
        return data;
    }
}
