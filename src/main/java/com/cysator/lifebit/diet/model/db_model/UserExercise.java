/*
 * Holds one logged exercise entry as stored locally: constants name its table columns, and fields
 * hold the entry. pk holds the server id and app_pk the local id. datetime is a long, which
 * UserDietESend formats into a string. The user id, update and creation times and the active flag
 * are transient, so Java serialization leaves them out. Two of the three constructors set active
 * to Constants.ACTIVE_RECORD; the eight-argument one takes it from the caller.
 */
package com.cysator.lifebit.diet.model.db_model;

import com.cysator.lifebit.common_for_all.utils.Constants;

public class UserExercise {

    public static final String TABLE_COLUMN_DATETIME = "datetime";

    public static final String TABLE_COLUMN_DICTIONARY_EXER_ID = "dictionary_exer_id";

    /**
     * Server id and local id use separate columns: id_server for pk and id for app_pk.
     */
    public static final String TABLE_COLUMN_ID_SERVER = "id_server";
    public static final String TABLE_COLUMN_ID_APP = "id";

    public static final String TABLE_COLUMN_EVENT_TAG_ID = "event_tag_id";
    public static final String TABLE_COLUMN_DONE = "done";
    public static final String TABLE_COLUMN_REAPEATS = "reapeats";
    public static final String TABLE_COLUMN_SERIES = "series";
    public static final String TABLE_COLUMN_USERID = "userid";
    public static final String TABLE_COLUMN_DATE_UPDATED = "date_updated";
    public static final String TABLE_COLUMN_DATE_CREATED = "date_created";
    public static final String TABLE_COLUMN_ACTIVE = "active";

    private int app_pk;
   private int pk; //id in the server database. This table gets their data from the server id_server

    /**
     * No column constant names this field and no constructor sets it. UserDietESend ignores it and
     * writes UserDiet.TYPE_EXERCISE instead.
     */
    private String type;

    private int event_tag_id;
    /**
     * Raw long timestamp; it becomes a string only when UserDietESend passes it to
     * Tools.getDateAsServerFormattedString.
     */
    private long datetime;
    private int done;
    /**
     * Catalogue exercise id, copied unchanged into UserDietESend.
     */
    private int g_exer_id;
    /**
     * series and repeats are passed on unchanged by UserDietESend.
     */
    private int series;
    private int repeats;

    private transient String userId;

    private transient long dateUpdated;

    private transient long dateCreated;

    /**
     * Transient for Java serialization, yet UserDietESend still reads it through getActive and
     * carries it into its own active field.
     */
    private transient int active;


    /**
     * Even the empty constructor marks the record active, so a new object is active until
     * setActive changes it.
     */
    public UserExercise(){
        this.active = Constants.ACTIVE_RECORD;
    }

    /**
     * Leaves app_pk at 0 and type null; active is set to Constants.ACTIVE_RECORD.
     */
    public UserExercise(int pk, int event_tag_id, long datetime, int done, int g_exer_id, int series, int repeats) {
        this.pk = pk;
        this.event_tag_id = event_tag_id;
        this.datetime = datetime;
        this.done = done;
        this.g_exer_id = g_exer_id;
        this.series = series;
        this.repeats = repeats;
        this.active = Constants.ACTIVE_RECORD;
    }

    /**
     * Same as the constructor above, except that active comes from the caller, so values other
     * than Constants.ACTIVE_RECORD can be restored.
     */
    public UserExercise(int pk, int event_tag_id, long datetime, int done, int g_exer_id, int series, int repeats, int active) {
        this.pk = pk;
        this.event_tag_id = event_tag_id;
        this.datetime = datetime;
        this.done = done;
        this.g_exer_id = g_exer_id;
        this.series = series;
        this.repeats = repeats;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public int getG_exer_id() {
        return g_exer_id;
    }

    public void setG_exer_id(int g_exer_id) {
        this.g_exer_id = g_exer_id;
    }

    public int getSeries() {
        return series;
    }

    public void setSeries(int series) {
        this.series = series;
    }

    public int getRepeats() {
        return repeats;
    }

    public void setRepeats(int repeats) {
        this.repeats = repeats;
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
