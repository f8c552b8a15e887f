/*
 * Describes one entry of the exercise catalogue: constants give the column names of its local
 * table, and fields hold the entry itself. pk holds the server id and app_pk the local row id.
 * nameNoAccents is an accent-free form of the name with its own column. The last-added time, user
 * id and update time are transient, so Java serialization leaves them out while the remaining
 * fields are included.
 */
package com.cysator.lifebit.diet.model.db_model;

public class DictionaryExercise {


    /**
     * Server id and local id live in separate columns: id_server for pk and id for app_pk.
     */
    public static final String TABLE_COLUMN_ID_SERVER = "id_server";
    public static final String TABLE_COLUMN_ID_APP = "id";

    public static final String TABLE_COLUMN_NAME = "name";
    public static final String TABLE_COLUMN_CALORIE = "calorie";
    public static final String TABLE_COLUMN_DESCRIPTION = "description";
    public static final String TABLE_COLUMN_CATEGORY_ID = "category_id";
    public static final String TABLE_COLUMN_M_TYPE = "m_type";
    public static final String TABLE_COLUMN_DATE_LASTADDED = "date_lastadded";
    public static final String TABLE_COLUMN_USERID = "userid";
    public static final String TABLE_COLUMN_DATE_UPDATED = "date_created";
    public static final String TABLE_COLUMN_NAME_NO_ACCENTS = "name_no_accents";


    /**
     * Local row id; neither constructor sets it, so it stays 0 until setApp_pk is called.
     */
    private int app_pk;

    private int pk; //id in the server database. This table gets their data from the server id_server

    private String name;

    /**
     * Calorie value as a float, so fractional amounts are kept.
     */
    private float cal;

    private String desc;

    /**
     * Integer code kept in the m_type column; this class gives it no further meaning.
     */
    private int mtype;

    /**
     * Category id for the entry, stored under category_id.
     */
    private int exer_cat_id;

    //No se muestra en el servidor, para ver si ha sido agregado, para que el usuario pueda usarlo en su historial
    private transient long dateLastAdded = 0L;

    /**
     * Transient like its neighbours, so Java serialization leaves it out.
     */
    private transient String userId;

    private transient long dateUpdated;

    /**
     * Not transient, unlike the three fields above, so it is serialized with the catalogue data.
     */
    private String nameNoAccents;

    public DictionaryExercise(){
    }

    /**
     * Leaves app_pk at 0. The transient fields and nameNoAccents are also left unset.
     */
    public DictionaryExercise(int pk,String name, float cal, String desc, int mtype, int exer_cat_id) {
        this.pk = pk;
        this.name = name;
        this.cal = cal;
        this.desc = desc;

        this.mtype = mtype;
        this.exer_cat_id = exer_cat_id;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getCal() {
        return cal;
    }

    public void setCal(float cal) {
        this.cal = cal;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getMtype() {
        return mtype;
    }

    public void setMtype(int mtype) {
        this.mtype = mtype;
    }

    public int getExer_cat_id() {
        return exer_cat_id;
    }

    public void setExer_cat_id(int exer_cat_id) {
        this.exer_cat_id = exer_cat_id;
    }

    public long getDateLastAdded() {
        return dateLastAdded;
    }

    public void setDateLastAdded(long dateLastAdded) {
        this.dateLastAdded = dateLastAdded;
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

    public String getNameNoAccents() {
        return nameNoAccents;
    }

    public void setNameNoAccents(String nameNoAccents) {
        this.nameNoAccents = nameNoAccents;
    }
}
