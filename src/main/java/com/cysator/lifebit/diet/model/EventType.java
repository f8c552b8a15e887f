/*
 * Plain holder for an event tag: an id, a name and further string or int attributes. The fields
 * are public and also have getters and setters, so callers can use either way to reach the same
 * field. The two-argument constructor, which TestDataProvider.getEventTypes uses, sets only the id
 * and name and leaves the rest null or 0.
 */
package com.cysator.lifebit.diet.model;

public class EventType {

    /**
     * Compared against the id argument in TestDataProvider.getEventTypeById; the sample list uses
     * ids 0 to 7.
     */
    public int event_tag_id;
    public String code;
    public int sys;
    public String user_id;
    public String name;
    /**
     * active is a String here, whereas DictionaryDiet and UserDiet store active as an int.
     */
    public String active;
    public String cu_id;
    public String cs;
    public String mu_id;
    public String ms;

    public EventType() {
    }


    public EventType(int event_tag_id, String name) {
        this.event_tag_id = event_tag_id;
        this.name = name;
    }

    /**
     * Full constructor that copies every argument as passed, with no checks.
     */
    public EventType(int event_tag_id, String code, int sys, String user_id, String name, String active, String cu_id, String cs, String mu_id, String ms) {
        this.event_tag_id = event_tag_id;
        this.code = code;
        this.sys = sys;
        this.user_id = user_id;
        this.name = name;
        this.active = active;
        this.cu_id = cu_id;
        this.cs = cs;
        this.mu_id = mu_id;
        this.ms = ms;
    }

    public int getEvent_tag_id() {
        return event_tag_id;
    }

    public void setEvent_tag_id(int event_tag_id) {
        this.event_tag_id = event_tag_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getSys() {
        return sys;
    }

    public void setSys(int sys) {
        this.sys = sys;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getCu_id() {
        return cu_id;
    }

    public void setCu_id(String cu_id) {
        this.cu_id = cu_id;
    }

    public String getCs() {
        return cs;
    }

    public void setCs(String cs) {
        this.cs = cs;
    }

    public String getMu_id() {
        return mu_id;
    }

    public void setMu_id(String mu_id) {
        this.mu_id = mu_id;
    }

    public String getMs() {
        return ms;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }
}
