/*
 * Gson model for a user-profile reply: success and message describe the outcome, data carries the
 * UserProfile and extended_report is an extra flag. None of the fields are annotated, so the JSON
 * keys must equal the field names.
 */
package com.cysator.lifebit.common_for_all.comunication.responses;

import com.cysator.lifebit.common_for_all.model.UserProfile;

public class UserProfileResponse {

    private boolean success;
    private String message;
    private UserProfile data;

    private boolean extended_report;

    public UserProfileResponse() {
    }

    /**
     * Arguments come in the order success, message, extended_report, data, which differs from the
     * field order.
     */
    public UserProfileResponse(boolean success, String message,boolean extended_report, UserProfile data) {
        this.success = success;
        this.message = message;
        this.data = data;
        this.extended_report = extended_report;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isExtended_report() {
        return extended_report;
    }

    public void setExtended_report(boolean extended_report) {
        this.extended_report = extended_report;
    }

    public UserProfile getData() {
        return data;
    }

    public void setData(UserProfile data) {
        this.data = data;
    }
}
