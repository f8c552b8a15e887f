/*
 * Local database row for a dictionary category, pairing the local row id app_pk with the server id
 * pk. The three-argument constructor builds one from server values and leaves app_pk at 0 until
 * setApp_pk is called.
 */
package com.cysator.lifebit.diet.model.db_model;

/**
 * Row of dict_food_category: a food ("food") or exercise ("exer") category of the dictionary.
 */
public class DictionaryCategory {

    private int app_pk;
    private int pk; //id in the server database

    private String type;
    private String name;

    /**
     * Marked transient, so Java serialization skips it; it has only a setter, so this class never
     * reads it back.
     */
    private transient String userId;

    /**
     * Leaves every field at its default (0 or null) for filling through the setters.
     */
    public DictionaryCategory() {
    }

    public DictionaryCategory(int pk, String type, String name) {
        this.pk = pk;
        this.type = type;
        this.name = name;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
