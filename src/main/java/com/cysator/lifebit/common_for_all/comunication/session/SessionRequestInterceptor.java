/*
 * Retrofit request interceptor that adds an HTTP Basic Authorization header to every outgoing
 * request and keeps a session id that RestClient can replace at runtime.
 */
package com.cysator.lifebit.common_for_all.comunication.session;

import android.util.Base64;
import android.util.Log;

import retrofit.RequestInterceptor;

public class SessionRequestInterceptor implements RequestInterceptor {

    private String sessionId;


    public SessionRequestInterceptor(String sessionId) {
        this.sessionId = sessionId;

    }


    @Override
    public void intercept(RequestFacade request) {
        if (sessionId != null) {
            Log.d("tag", "interceptor - sessionId is set");
        } else {
            Log.d("tag", "interceptor - sessionId is null");
        }


        // Two fixed strings are joined by a colon and Base64-encoded; NO_WRAP keeps the encoded
        // value on one line, since a line break would end the header early.
        final String credentials = String.format("%s:%s", "<username>", "<password>");
        final String auth = "Basic " + Base64.encodeToString(
                credentials.getBytes(), Base64.NO_WRAP);
        request.addHeader("Authorization", auth);
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
