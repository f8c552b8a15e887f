/*
 * Local database row for a meal or activity slot of the day, pairing the local app_pk with the
 * server pk. active starts at Constants.ACTIVE_RECORD. The five-argument constructor delegates to
 * the four-argument one and then overrides active.
 */
package com.cysator.lifebit.diet.model.db_model;

import com.cysator.lifebit.common_for_all.utils.Constants;

/**
 * Row of event_category: a meal or activity slot of the day. dietType is 1 for food and 2 for
 * exercise.
 */
public class EventDayCategory {

    /**
     * Has a setter but no getter, so this class never hands the local id back out.
     */
    private int app_pk;
    private int pk; //id in the server database

    private String name;
    private String code;
    /**
     * A field initializer runs before any constructor body, so the no-argument and four-argument
     * constructors both leave active at this value.
     */
    private int active = Constants.ACTIVE_RECORD;
    private int dietType;

    /**
     * transient, so Java serialization skips it; only a setter exists.
     */
    private transient String userId;

    public EventDayCategory() {
    }

    /**
     * app_pk stays 0 here; it is filled separately through setApp_pk.
     */
    public EventDayCategory(int pk, String name, String code, int dietType) {
        this.pk = pk;
        this.name = name;
        this.code = code;
        this.dietType = dietType;
    }

    public EventDayCategory(int pk, String name, String code, int active, int dietType) {
        // Delegation sets the other four fields first. active is assigned afterwards, so the
        // passed value replaces the default.
        this(pk, name, code, dietType);
        this.active = active;
    }

    public void setApp_pk(int app_pk) {
        this.app_pk = app_pk;
    }

    public int getPk() {
        return pk;
    }

    public void setPk(int pk) {
        this.pk = pk;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getDietType() {
        return dietType;
    }

    public void setDietType(int dietType) {
        this.dietType = dietType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
