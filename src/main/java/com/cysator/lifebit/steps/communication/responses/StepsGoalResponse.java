/*
 * A step goal returned inside a replication reply: a pk, a from and to range kept as unparsed
 * strings, and the start_val and end_val integers. All fields are read-only once Gson fills them,
 * and absent numbers read as 0.
 */
package com.cysator.lifebit.steps.communication.responses;

import com.google.gson.annotations.SerializedName;

public class StepsGoalResponse {
    @SerializedName("pk")
    private int pk;
    @SerializedName("from")
    private String from;
    @SerializedName("to")
    private String to;
    @SerializedName("start_val")
    private int startValue;
    @SerializedName("end_val")
    private int endValue;

    public int getPk() {
        return pk;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public int getStartValue() {
        return startValue;
    }

    public int getEndValue() {
        return endValue;
    }
}
