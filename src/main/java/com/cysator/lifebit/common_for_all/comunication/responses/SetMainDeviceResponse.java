/*
 * Gson fills both fields by name from the reply; success tells whether the call succeeded.
 */
package com.cysator.lifebit.common_for_all.comunication.responses;

/**
 * Reply of devices/setMain: {success, message}.
 */
public class SetMainDeviceResponse {

    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
