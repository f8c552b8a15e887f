package com.cysator.lifebit.steps.communication.responses;

/**
 * Server reply envelope {success, message, data}; Gson maps the fields by name.
 */
public class GeneralStepsResponse {

    private boolean success;
    private String message;
    private SendStepsReplicationResponse data;

    public boolean isSuccess() {
        return success;
    }

    public SendStepsReplicationResponse getData() {
        return data;
    }
}
