/*
 * Converts a locally stored exercise record into a form that holds a formatted date string. The
 * converting constructor copies both ids, the local app_pk and the server pk. It sets type to
 * UserDiet.TYPE_EXERCISE and turns the long datetime into a string with
 * Tools.getDateAsServerFormattedString. active is copied from the source record, so a deactivated
 * record stays deactivated here.
 */
package com.cysator.lifebit.diet.model;

import com.cysator.lifebit.common_for_all.utils.Tools;
import com.cysator.lifebit.diet.model.db_model.UserExercise;

public class UserDietESend {
    /**
     * Server id, copied from UserExercise.getPk(); it stays 0 when the empty constructor is used.
     */
    private int pk;

    /**
     * Local id of the source row, carried next to pk so that both ids are sent.
     */
    private int app_pk;

    private String type;

    private int series;

    private int repeats;

    /**
     * Text form of the source's long datetime, not the raw number.
     */
    private String datetime;

    private int event_tag_id;

    private int g_exer_id;

    private int done;

    private int active;

    /**
     * Leaves every field at its default: ints 0, type and datetime null.
     */
    public UserDietESend(){}

    //Conversion RecordEvent >> UserDiet
    public UserDietESend(UserExercise recordEvent){
        this.app_pk = recordEvent.getApp_pk();
        this.pk = recordEvent.getPk();
        // Type is not read from the source: any type set on the UserExercise is ignored and
        // replaced by the exercise constant.
        this.type = UserDiet.TYPE_EXERCISE;
        this.series = recordEvent.getSeries();
        this.repeats = recordEvent.getRepeats();
        // The string format depends entirely on Tools, so a change there changes what this object
        // carries.
        this.datetime = Tools.getDateAsServerFormattedString(recordEvent.getDatetime());
        this.event_tag_id = recordEvent.getEvent_tag_id();
        this.g_exer_id = recordEvent.getG_exer_id();
        this.done = recordEvent.getDone();
        this.active = recordEvent.getActive();
    }

    public int getApp_pk() {
        return app_pk;
    }

    public void setApp_pk(int app_pk) {
        this.app_pk = app_pk;
    }

    public int getSeries() {
        return series;
    }

    public void setSeries(int series) {
        this.series = series;
    }

    public int getEvent_tag_id() {
        return event_tag_id;
    }

    public void setEvent_tag_id(int event_tag_id) {
        this.event_tag_id = event_tag_id;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public int getG_exer_id() {
        return g_exer_id;
    }

    public void setG_exer_id(int g_exer_id) {
        this.g_exer_id = g_exer_id;
    }


    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getRepeats() {
        return repeats;
    }

    public void setRepeats(int repeats) {
        this.repeats = repeats;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public int getPk() {
        return pk;
    }

    public void setPk(int pk) {
        this.pk = pk;
    }
}
