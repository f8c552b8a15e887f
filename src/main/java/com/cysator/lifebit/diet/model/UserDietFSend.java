/*
 * Food counterpart of UserDietESend: it packs a UserFood together with its local and server ids
 * and a server-formatted datetime. The UserFood constructor sets type to UserDiet.TYPE_FOOD and
 * copies active from the source, unlike UserDietF, which forces the active constant. The
 * field-wise constructor leaves pk at 0. It takes its arguments in an order different from the
 * field declarations.
 */
package com.cysator.lifebit.diet.model;

import com.cysator.lifebit.common_for_all.utils.Tools;
import com.cysator.lifebit.diet.model.db_model.UserFood;

public class UserDietFSend {

    private int pk;

    private int app_pk;

    private String type;

    private int size;

    private String datetime;

    private int event_tag_id;

    private int g_food_id;

    private int done;

    private int active;

    public UserDietFSend(){}

    //Conversion RecordEvent >> UserDiet
    public UserDietFSend(UserFood recordEvent){
        // Both ids are copied, so the result carries the local and the server identity of the row.
        this.app_pk = recordEvent.getApp_pk();
        this.pk = recordEvent.getPk();
        this.type = UserDiet.TYPE_FOOD;
        this.size = recordEvent.getSize();
        // The long datetime becomes a string here; no other field changes form.
        this.datetime = Tools.getDateAsServerFormattedString(recordEvent.getDatetime());
        this.event_tag_id = recordEvent.getEvent_tag_id();
        this.g_food_id = recordEvent.getG_food_id();
        this.done = recordEvent.getDone();
        // Copied as is, so an inactive UserFood produces an inactive send object.
        this.active = recordEvent.getActive();
    }

    /**
     * The argument order is app_pk, active, event_tag_id, datetime, size, type, done, g_food_id.
     * Several of these are ints, so a swapped pair still compiles and silently stores the wrong
     * values.
     */
    public UserDietFSend(int app_pk, int active, int event_tag_id, String datetime, int size, String type, int done, int g_food_id) {
        this.app_pk = app_pk;
        this.active = active;
        this.event_tag_id = event_tag_id;
        this.datetime = datetime;
        this.size = size;
        this.type = type;
        this.done = done;
        this.g_food_id = g_food_id;
    }

    public int getApp_pk() {
        return app_pk;
    }

    public void setApp_pk(int app_pk) {
        this.app_pk = app_pk;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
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

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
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

    public int getG_food_id() {
        return g_food_id;
    }

    public void setG_food_id(int g_food_id) {
        this.g_food_id = g_food_id;
    }

    public int getPk() {
        return pk;
    }

    public void setPk(int pk) {
        this.pk = pk;
    }
}
