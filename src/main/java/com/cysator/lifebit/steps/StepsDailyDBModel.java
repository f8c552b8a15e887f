/*
 * Row model for a daily step total: column-name constants, the stored fields, and constructors
 * that fill it from raw values or from a StepDailyValue for a given user. The active flag, the
 * created and updated dates and the user id are transient, so serializers that honour the modifier
 * leave them out.
 */
package com.cysator.lifebit.steps;

import com.cysator.lifebit.common_for_all.utils.Constants;

public class StepsDailyDBModel  {

    public static final String COLUMN_PK = "pk";
    public static final String COLUMN_APP_PK = "id";
    public static final String COLUMN_STEPS_DAY = "steps_day";
    public static final String COLUMN_STEPS_VALUE = "steps_value";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_CREATED_ON_SERVER = "created_on_server";

    public static final String TABLE_COLUMN_DATE_CREATED = "date_created";
    public static final String TABLE_COLUMN_DATE_UPDATED = "date_updated";
    public static final String TABLE_COLUMN_ACTIVE = "active";

    /**
     * Starts as Constants.ACTIVE_RECORD; dateCreated and dateUpdated stay 0 until set.
     */
    private transient int active = Constants.ACTIVE_RECORD;
    private transient long dateCreated;
    private transient long dateUpdated;

    /**
     * Kept apart from pk: the conversion constructor sets app_pk from its argument and pk from a
     * fixed constant.
     */
    private int app_pk;
    private int pk;
    private transient String userId;
    private int stepsValue;
    /**
     * Epoch milliseconds of the labelled day, as taken from Date.getTime in the conversion
     * constructor.
     */
    private long stepsDay;

    public StepsDailyDBModel() {
    }

    public StepsDailyDBModel(int app_pk, int pk, long stepsDay, int stepsValue, String userId) {
        this.app_pk = app_pk;
        this.pk = pk;
        this.stepsDay = stepsDay;
        this.stepsValue = stepsValue;
        this.userId = userId;
    }

    /**
     * Sets pk to Constants.DEFAULT_SERVER_ID; the value must carry a non-null day, which a
     * StepDailyValue built from an empty data set lacks.
     */
    public StepsDailyDBModel(StepDailyValue stepDailyValue, int app_pk, String userId) {
        this.app_pk = app_pk;
        this.pk = Constants.DEFAULT_SERVER_ID;
        this.stepsDay = stepDailyValue.getDay().getTime();
        this.stepsValue = stepDailyValue.getStepsValue();
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getStepsValue() {
        return stepsValue;
    }

    public void setStepsValue(int stepsValue) {
        this.stepsValue = stepsValue;
    }

    public long getStepsDay() {
        return stepsDay;
    }

    public void setStepsDay(long stepsDay) {
        this.stepsDay = stepsDay;
    }

    public int getPk() {
        return pk;
    }

    public void setPk(int pk) {
        this.pk = pk;
    }

    public int getApp_pk() {
        return app_pk;
    }

    public void setApp_pk(int app_pk) {
        this.app_pk = app_pk;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public long getDateUpdated() {
        return dateUpdated;
    }

    public void setDateUpdated(long dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }
}
