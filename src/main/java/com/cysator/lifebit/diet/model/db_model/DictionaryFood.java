/*
 * Describes one food catalogue entry: constants name the columns of its local table, and fields
 * hold the food's name, nutrition values and category. pk holds the server id and app_pk the local
 * row id. The nutrition values are floats. The last-added time, user id and update time are
 * transient and are left out of Java serialization; nameNoAccent and description are serialized.
 * The full constructor sets the fields from pk through description but leaves app_pk, the
 * transient values and nameNoAccent unset.
 */
package com.cysator.lifebit.diet.model.db_model;

public class DictionaryFood {

    /**
     * The two id columns keep the server id (pk) and the local id (app_pk) apart.
     */
    public static final String TABLE_COLUMN_ID_SERVER = "id_server";
    public static final String TABLE_COLUMN_ID_APP = "id";

    public static final String TABLE_COLUMN_NAME = "name";
    public static final String TABLE_COLUMN_CALORIE = "calorie";
    public static final String TABLE_COLUMN_PROTEIN = "protein";
    public static final String TABLE_COLUMN_FAT = "fat";
    public static final String TABLE_COLUMN_CARB = "carb";
    /**
     * satfat and nsatfat get their own columns next to fat and map the sat_fat and nsat_fat
     * fields.
     */
    public static final String TABLE_COLUMN_SATFAT = "satfat";
    public static final String TABLE_COLUMN_NSATFAT = "nsatfat";
    public static final String TABLE_COLUMN_DATE_LASTADDED = "date_lastadded";
    public static final String TABLE_COLUMN_USERID = "userid";
    public static final String TABLE_COLUMN_DATE_UPDATED = "date_updated";
    public static final String TABLE_COLUMN_NAME_NO_ACCENTS = "name_no_accents";
    public static final String TABLE_COLUMN_DESCRIPTION = "description";
    public static final String TABLE_COLUMN_CATEGORY_ID = "category_id";

    /**
     * Local row id; the full constructor does not set it, so it stays 0 until setApp_pk is called.
     */
    private int app_pk;

    private int pk; //id in the server database. This table gets their data from the server id_server

    private String name;

    /**
     * All nutrition values are floats, so fractional amounts survive; they map to the calorie,
     * protein, fat and carb columns.
     */
    private float cal;

    private float protein;

    private float fat;

    private float carb;

    private float sat_fat;

    private float nsat_fat;

    /**
     * Category id, stored under category_id.
     */
    private int food_cat_id;

    //No se muestra en el servidor, para ver si ha sido agregado, para que el usuario pueda usarlo en su historial
    private transient long dateLastAdded = 0L;

    /**
     * Transient, like dateUpdated below, so Java serialization leaves it out.
     */
    private transient String userId;

    private transient long dateUpdated;

    /**
     * Accent-free form of name, kept in the name_no_accents column; it is the only derived text
     * field and is not set by any constructor.
     */
    private String nameNoAccent;

    /**
     * Free-text description kept in the description column; unlike nameNoAccent, the full
     * constructor sets it.
     */
    private String description;


    public DictionaryFood(){
    }

    /**
     * Takes pk first and description last; the nutrition floats sit in between in the order cal,
     * protein, fat, carb, sat_fat, nsat_fat.
     */
    public DictionaryFood(int pk, String name, float cal, float protein, float fat, float carb, float sat_fat, float nsat_fat, int food_cat_id, String description) {
        this.pk = pk;
        this.name = name;
        this.cal = cal;
        this.protein = protein;
        this.fat = fat;
        this.carb = carb;
        this.sat_fat = sat_fat;
        this.nsat_fat = nsat_fat;
        this.food_cat_id = food_cat_id;
        this.description = description;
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

    public float getProtein() {
        return protein;
    }

    public void setProtein(float protein) {
        this.protein = protein;
    }

    public float getFat() {
        return fat;
    }

    public void setFat(float fat) {
        this.fat = fat;
    }

    public float getCarb() {
        return carb;
    }

    public void setCarb(float carb) {
        this.carb = carb;
    }

    public float getSat_fat() {
        return sat_fat;
    }

    public void setSat_fat(float sat_fat) {
        this.sat_fat = sat_fat;
    }

    public float getNsat_fat() {
        return nsat_fat;
    }

    public void setNsat_fat(float nsat_fat) {
        this.nsat_fat = nsat_fat;
    }

    public int getFood_cat_id() {
        return food_cat_id;
    }

    public void setFood_cat_id(int food_cat_id) {
        this.food_cat_id = food_cat_id;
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

    public String getNameNoAccent() {
        return nameNoAccent;
    }

    public void setNameNoAccent(String nameNoAccent) {
        this.nameNoAccent = nameNoAccent;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
