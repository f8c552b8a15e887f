package com.cysator.lifebit.diet.model;

/**
 * Exercise dictionary entry as the server sends it; pk is the server id.
 */
public class DictionaryDietE {

    private int pk;
    private float cal;
    private int mtype;
    private String type;
    private int exer_cat_id;
    private String name;
    private String desc;

    public int getPk() {
        return pk;
    }

    public float getCal() {
        return cal;
    }

    public int getMtype() {
        return mtype;
    }

    public int getExer_cat_id() {
        return exer_cat_id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
