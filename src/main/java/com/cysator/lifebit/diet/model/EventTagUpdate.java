package com.cysator.lifebit.diet.model;

/**
 * Event category changed on the server; the app does not apply these.
 */
public class EventTagUpdate {

    private int pk;
    private String name;
    private String code;
    private String type;
}
