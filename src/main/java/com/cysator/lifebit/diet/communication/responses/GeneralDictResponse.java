package com.cysator.lifebit.diet.communication.responses;

/**
 * Server reply envelope {success, message, data}; Gson maps the fields by name.
 */
public class GeneralDictResponse {

    private boolean success;
    private String message;
    private SendDictionaryReplResponse data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public SendDictionaryReplResponse getData() {
        return data;
    }
}
