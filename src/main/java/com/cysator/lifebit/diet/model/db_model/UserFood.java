/*
 * Holds one logged food entry as stored locally: constants name its table columns, and fields hold
 * the entry. pk holds the server id and app_pk the local id. UserDietF and UserDietFSend format
 * the long datetime into a string and copy size, done, tag and food id. The user id, update and
 * creation times and active are transient, so Java serialization leaves them out.
 */
package com.cysator.lifebit.diet.model.db_model;

import com.cysator.lifebit.common_for_all.utils.Constants;

public class UserFood {


    public static final String TABLE_COLUMN_DATETIME = "datetime";

    public static final String TABLE_COLUMN_DICTIONARY_FOOD_ID = "dictionary_food_id";

    /**
     * Server id and local id use separate columns: id_server for pk and id for app_pk.
     */
    public static final String TABLE_COLUMN_ID_SERVER = "id_server";
    public static final String TABLE_COLUMN_ID_APP = "id";

    public static final String TABLE_COLUMN_EVENT_TAG_ID = "event_tag_id";
    public static final String TABLE_COLUMN_USERID = "userid";
    public static final String TABLE_COLUMN_DATE_UPDATED = "date_updated";
    public static final String TABLE_COLUMN_DONE = "done";
    public static final String TABLE_COLUMN_SIZE = "size";
    public static final String TABLE_COLUMN_DATE_CREATED = "date_created";
    public static final String TABLE_COLUMN_ACTIVE = "active";

    private int app_pk;
    private int pk; //id in the server database. This table gets their data from the server id_server

    private int event_tag_id;
    /**
     * Raw long timestamp; it becomes a string only in UserDietF and UserDietFSend.
     */
    private long datetime;
    private int done;
    /**
     * Catalogue food id, copied unchanged into UserDietF and UserDietFSend.
     */
    private int g_food_id;
    /**
     * Portion size as an int, so fractional sizes cannot be stored.
     */
    private int size;

    private transient String userId;

    private transient long dateUpdated;

    private transient long dateCreated;

    /**
     * The initializer runs before every constructor body. The first two constructors set the same
     * value again; the seven-argument one then overwrites it with the caller's value.
     */
    private transient int active = Constants.ACTIVE_RECORD;

    /**
     * Marks a new empty record active, so it is active until setActive changes it.
     */
    public UserFood(){
        this.active = Constants.ACTIVE_RECORD;
    }

    /**
     * Leaves app_pk at 0; active ends up as Constants.ACTIVE_RECORD.
     */
    public UserFood(int pk, int event_tag_id, long datetime, int done, int g_food_id, int size) {
        this.pk = pk;
        this.event_tag_id = event_tag_id;
        this.datetime = datetime;
        this.done = done;
        this.g_food_id = g_food_id;
        this.size = size;
        this.active = Constants.ACTIVE_RECORD;
    }

    /**
     * Same as the constructor above, except that active comes from the caller. UserDietFSend keeps
     * that value, while UserDietF replaces it with Constants.ACTIVE_RECORD.
     */
    public UserFood(int pk, int event_tag_id, long datetime, int done, int g_food_id, int size, int active) {
        this.pk = pk;
        this.event_tag_id = event_tag_id;
        this.datetime = datetime;
        this.done = done;
        this.g_food_id = g_food_id;
        this.size = size;
        this.active = active;
    }


    public int getApp_pk() {
        return app_pk;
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

    public int getEvent_tag_id() {
        return event_tag_id;
    }

    public void setEvent_tag_id(int event_tag_id) {
        this.event_tag_id = event_tag_id;
    }

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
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

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getDateUpdated() {
        return dateUpdated;
    }

    public void setDateUpdated(long dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }


}
