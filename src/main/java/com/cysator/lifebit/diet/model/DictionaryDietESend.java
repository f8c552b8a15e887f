/*
 * Flat exercise payload that takes its exercise fields either from a DictionaryExercise or
 * directly as arguments, and exposes them through getters and setters. Unlike DictionaryDiet it
 * has no food fields and no pk.
 */
package com.cysator.lifebit.diet.model;

import android.util.Log;

import com.cysator.lifebit.diet.model.db_model.DictionaryExercise;

public class DictionaryDietESend {

    private int app_pk;
    private float cal;
    private int mtype;
    private String type;
    private int exer_cat_id;
    private String name;
    private String desc;


    public DictionaryDietESend() {
    }

    /**
     * Copies each exercise field from de and sets type to DictionaryDiet.TYPE_EXERCISE whatever
     * the source says. A null de is not rejected: an error is logged and every field keeps its
     * default (0, 0f or null), so the caller gets an empty object rather than an exception.
     */
    public DictionaryDietESend(DictionaryExercise de){

        if(de!=null) {
            setExer_cat_id(de.getExer_cat_id());
            setApp_pk(de.getApp_pk());
            setCal(de.getCal());
            setMtype(de.getMtype());
            setName(de.getName());
            setType(DictionaryDiet.TYPE_EXERCISE);
            setDesc(de.getDesc());
        }else
        {
            Log.e("tag", "UNEXPECTED NULL IN CONSTRUCTOR DictionaryDietESend()");
        }

    }

    /**
     * cal arrives as an int and is widened to the float field, so 300 becomes 300.0f; type is
     * stored as given.
     */
    public DictionaryDietESend(int app_pk, int cal, int mtype, String type, int exer_cat_id, String name, String desc) {
        this.app_pk = app_pk;
        this.cal = cal;
        this.mtype = mtype;
        this.type = type;
        this.exer_cat_id = exer_cat_id;
        this.name = name;
        this.desc = desc;
    }

    public int getApp_pk() {
        return app_pk;
    }

    public void setApp_pk(int app_pk) {
        this.app_pk = app_pk;
    }

    public float getCal() {
        return cal;
    }

    public void setCal(float cal) {
        this.cal = cal;
    }

    public int getMtype() {
        return mtype;
    }

    public void setMtype(int mtype) {
        this.mtype = mtype;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getExer_cat_id() {
        return exer_cat_id;
    }

    public void setExer_cat_id(int exer_cat_id) {
        this.exer_cat_id = exer_cat_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
