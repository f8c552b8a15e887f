package com.cysator.lifebit.common_for_all.comunication.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.cysator.lifebit.R;

import retrofit.RetrofitError;

/**
 * Tells the user about a failed server call and returns how long (ms) the caller waits before its
 * own failure handling; the message is shown at once, so the wait is 0.
 */
public class RetrofitResponseHandler {

    public static int handleError(Context context, RetrofitError error) {
        Log.d("tag", "server call failed: " + error.getKind() + " " + error.getUrl());
        if (context == null)
            return 0;
        switch (error.getKind()) {
            case NETWORK:
                Toast.makeText(context, R.string.error_server_connection, Toast.LENGTH_SHORT).show();
                break;
            case HTTP:
                Toast.makeText(context, context.getString(R.string.error_server_http,
                        error.getResponse().getStatus()), Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(context, R.string.error_server_reply, Toast.LENGTH_SHORT).show();
                break;
        }
        return 0;
    }
}
