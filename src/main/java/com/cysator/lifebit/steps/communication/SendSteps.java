/*
 * A Gson-mapped request body for one day's step count. The JSON keys come from the @SerializedName
 * annotations, not from the Java field names. One constructor sets app_pk; the other sets pk and
 * an explicit active flag.
 */
package com.cysator.lifebit.steps.communication;

import com.google.gson.annotations.SerializedName;

public class SendSteps {
    @SerializedName("app_pk")
    private Integer appPk;
    @SerializedName("pk")
    private Integer pk;
    @SerializedName("date")
    private String date;
    @SerializedName("val")
    private int stepsValue;
    @SerializedName("active")
    private int active = 1;

    public SendSteps(int appPk, String date, int stepsValue) {
        this.appPk = appPk;
        this.date = date;
        this.stepsValue = stepsValue;
    }

    public SendSteps(Integer pk, String date, int stepsValue, int active) {
        this.pk = pk;
        this.date = date;
        this.stepsValue = stepsValue;
        this.active = active;
    }

    public Integer getAppPk() {
        return appPk;
    }

    public void setAppPk(Integer appPk) {
        this.appPk = appPk;
    }

    public Integer getPk() {
        return pk;
    }

    public void setPk(Integer pk) {
        this.pk = pk;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStepsValue() {
        return stepsValue;
    }

    public void setStepsValue(int stepsValue) {
        this.stepsValue = stepsValue;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }
}
