package com.cysator.lifebit.diet.communication.model;

/**
 * A dictionary category as the server sends it; type is "food" or "exer".
 */
public class SimpleRecordResponse {

    private int pk;
    private String type;
    private String name;

    public int getPk() {
        return pk;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
