/*
 * Holds one food entry with its date as a string, built either from a UserFood or from values
 * passed in directly. The UserFood constructor sets type to UserDiet.TYPE_FOOD, formats the long
 * datetime through Tools and copies size, tag, food id and done. active is then set to
 * Constants.ACTIVE_RECORD whatever the source held. Only the server pk is kept; there is no local
 * app id field.
 */
package com.cysator.lifebit.diet.model;

import com.cysator.lifebit.common_for_all.utils.Constants;
import com.cysator.lifebit.common_for_all.utils.Tools;
import com.cysator.lifebit.diet.model.db_model.UserFood;

public class UserDietF {

    private int pk;

    private String type;

    private int size;

    /**
     * String form of the date, in contrast with the long kept by UserFood.
     */
    private String datetime;

    private int event_tag_id;

    private int g_food_id;

    private int done;

    private int active;

    /**
     * Leaves pk at 0 and type and datetime null.
     */
    public UserDietF(){};

    //Conversion RecordEvent >> UserDiet
    public UserDietF(UserFood recordEvent){
        this.pk = recordEvent.getPk();
        this.type = UserDiet.TYPE_FOOD;
        this.size = recordEvent.getSize();
        this.datetime = Tools.getDateAsServerFormattedString(recordEvent.getDatetime());
        this.event_tag_id = recordEvent.getEvent_tag_id();
        this.g_food_id = recordEvent.getG_food_id();
        this.done = recordEvent.getDone();
        // active is not copied from recordEvent, so the result is marked active even when the
        // source record was not.
        this.active = Constants.ACTIVE_RECORD;
    }

    /**
     * pk stays at its default of 0. The type string is stored as given rather than forced to
     * TYPE_FOOD.
     */
    public UserDietF(String type, int size, String datetime, int event_tag_id, int g_food_id, int done, int active) {
        this.type = type;
        this.size = size;
        this.datetime = datetime;
        this.event_tag_id = event_tag_id;
        this.g_food_id = g_food_id;
        this.done = done;
        this.active = active;
    }

    /**
     * Same as the constructor above, plus an explicit server pk.
     */
    public UserDietF(int pk, String type, int size, String datetime, int event_tag_id, int g_food_id, int done, int active) {
        this.pk = pk;
        this.type = type;
        this.size = size;
        this.datetime = datetime;
        this.event_tag_id = event_tag_id;
        this.g_food_id = g_food_id;
        this.done = done;
        this.active = active;
    }

    public int getPk() {
        return pk;
    }

    public void setPk(int pk) {
        this.pk = pk;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public int getEvent_tag_id() {
        return event_tag_id;
    }

    public void setEvent_tag_id(int event_tag_id) {
        this.event_tag_id = event_tag_id;
    }

    public int getG_food_id() {
        return g_food_id;
    }

    public void setG_food_id(int g_food_id) {
        this.g_food_id = g_food_id;
    }

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }
}
