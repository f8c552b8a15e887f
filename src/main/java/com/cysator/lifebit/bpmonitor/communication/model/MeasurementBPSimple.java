/*
 * Plain Gson model for one blood-pressure reading: systolic, diastolic and pulse values and a date
 * held as a string, mapped to the JSON keys sys, dia, pulse and date.
 */
package com.cysator.lifebit.bpmonitor.communication.model;

import com.google.gson.annotations.SerializedName;

public class MeasurementBPSimple {

    /**
     * Status codes declared here; no field of this class stores them.
     */
    public static final int STATUS_NEW = 1;
    public static final int STATUS_SYNCHRONIZED = 2;

    @SerializedName("sys")
    private int mSys;

    @SerializedName("date")
    private String date;

    @SerializedName("pulse")
    private int mPul;

    @SerializedName("dia")
    private int mDia;

    public MeasurementBPSimple() {

    }
    /**
     * Arguments come in the order date, sys, dia, pulse, so (d, 120, 80, 70) gives diastolic 80
     * and pulse 70.
     */
    public MeasurementBPSimple(String d, int sys, int dia, int pul) {

        mSys = sys;
        date = d;
        mPul = pul;
        mDia = dia;
    }

    public int getmSys() {
        return mSys;
    }

    public void setmSys(int mSys) {
        this.mSys = mSys;
    }

    public int getmDia() {
        return mDia;
    }

    public void setmDia(int mDia) {
        this.mDia = mDia;
    }

    public int getmPul() {
        return mPul;
    }

    public void setmPul(int mPul) {
        this.mPul = mPul;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
