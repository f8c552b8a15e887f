package com.cysator.lifebit.diet.model;

/**
 * Event category (meal or activity slot of the day) sent by the server; type is "food" or "exer".
 */
public class EventTag {

    private int pk;
    private String name;
    private String code;
    private String type;

    public int getPk() {
        return pk;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }
}
