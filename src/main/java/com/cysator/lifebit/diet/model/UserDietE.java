/*
 * Holds one exercise entry of the user: the exercise (g_exer_id) in an event category
 * (event_tag_id), its series and repeats, and the int flags done and active. Only getters are
 * given.
 */
package com.cysator.lifebit.diet.model;

/**
 * Exercise entry of the user as the server sends it, with a server-formatted date string.
 */
public class UserDietE {

    private int pk;

    /**
     * type has no getter, so no code in this class exposes it.
     */
    private String type;

    private int series;

    private int repeats;

    /**
     * The date stays as the server's text and is not parsed here, so a reader must convert it to a
     * date itself.
     */
    private String datetime;

    private int event_tag_id;

    private int g_exer_id;

    private int done;

    private int active;

    public int getPk() {
        return pk;
    }

    public int getSeries() {
        return series;
    }

    public int getRepeats() {
        return repeats;
    }

    public String getDatetime() {
        return datetime;
    }

    public int getEvent_tag_id() {
        return event_tag_id;
    }

    public int getG_exer_id() {
        return g_exer_id;
    }

    public int getDone() {
        return done;
    }

    public int getActive() {
        return active;
    }
}
