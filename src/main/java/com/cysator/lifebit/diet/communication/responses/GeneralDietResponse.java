package com.cysator.lifebit.diet.communication.responses;

/**
 * Server reply envelope {success, message, data}; Gson maps the fields by name.
 */
public class GeneralDietResponse {

    private boolean success;
    private String message;
    private SendDietReplResponse data;

    public boolean isSuccess() {
        return success;
    }

    public SendDietReplResponse getData() {
        return data;
    }
}
