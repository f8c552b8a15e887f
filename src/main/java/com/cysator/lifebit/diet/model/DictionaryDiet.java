/*
 * Serializable record for one dictionary entry that is either a food or an exercise, told apart by
 * the type string. Food entries use the calorie, portion size and macronutrient fields plus a food
 * category; exercise entries use calories, a description, mtype and an exercise category. Three
 * constructors fill the food set, the exercise set or both. Fields a constructor does not take
 * stay at Java defaults (0, 0f or null), and pk, active and nameNoAccent are set only through
 * their setters.
 */
package com.cysator.lifebit.diet.model;

import java.io.Serializable;

public class DictionaryDiet implements Serializable {

    /**
     * Values expected in type. UserDiet declares the same two strings, so a change here must be
     * made there too.
     */
    public final static String TYPE_FOOD = "food";
    public final static String TYPE_EXERCISE = "exer";

    /**
     * pk and app_pk are separate keys. No constructor sets pk, so it stays 0 until setPk is
     * called.
     */
    private int pk;

    private int app_pk;
    private String name;
    private String type; //food or exer


    //-- food
    private float cal;
    private int size;
    private float protein;
    private float fat;
    private float carb;

    private float sat_fat;
    private float nsat_fat;

    private int food_cat_id;

    //-- exercise
    private String desc;
    private int mtype;
    private int exer_cat_id;

    /**
     * Int flag stored as given. No constructor sets it, so new instances start at 0.
     */
    private int active;

    /**
     * Filled only via setNameNoAccent and null until then.
     */
    private String nameNoAccent;

    public DictionaryDiet() {
    }

    /**
     * Exercise constructor: size, protein, fat, carb, both fat splits and food_cat_id remain 0.
     * The type argument is stored as passed and is not checked against TYPE_EXERCISE.
     */
    public DictionaryDiet(int app_pk, String name, String type, float cal, String desc, int mtype, int exer_cat_id) {
        this.app_pk = app_pk;
        this.name = name;
        this.type = type;
        this.cal = cal;
        this.desc = desc;
        this.mtype = mtype;
        this.exer_cat_id = exer_cat_id;
    }

    /**
     * Food constructor: desc stays null, and mtype and exer_cat_id stay 0. type is not checked
     * against TYPE_FOOD.
     */
    public DictionaryDiet(int app_pk, String name, String type, float cal, int size, float protein, float fat, float carb, float sat_fat, float nsat_fat, int food_cat_id) {
        this.app_pk = app_pk;
        this.name = name;
        this.type = type;
        this.cal = cal;
        this.size = size;
        this.protein = protein;
        this.fat = fat;
        this.carb = carb;
        this.sat_fat = sat_fat;
        this.nsat_fat = nsat_fat;
        this.food_cat_id = food_cat_id;
    }

    /**
     * Fills both field sets at once; pk, active and nameNoAccent still keep their defaults.
     */
    public DictionaryDiet(int app_pk, String name, String type, float cal, int size, float protein, float fat, float carb, float sat_fat, float nsat_fat, int food_cat_id, String desc, int mtype, int exer_cat_id) {
        this.app_pk = app_pk;
        this.name = name;
        this.type = type;
        this.cal = cal;
        this.size = size;
        this.protein = protein;
        this.fat = fat;
        this.carb = carb;
        this.sat_fat = sat_fat;
        this.nsat_fat = nsat_fat;
        this.food_cat_id = food_cat_id;
        this.desc = desc;
        this.mtype = mtype;
        this.exer_cat_id = exer_cat_id;
    }



    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getExer_cat_id() {
        return exer_cat_id;
    }

    public void setExer_cat_id(int exer_cat_id) {
        this.exer_cat_id = exer_cat_id;
    }

    public int getMtype() {
        return mtype;
    }

    public void setMtype(int mtype) {
        this.mtype = mtype;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public float getSat_fat() {
        return sat_fat;
    }

    public void setSat_fat(float sat_fat) {
        this.sat_fat = sat_fat;
    }

    public float getCarb() {
        return carb;
    }

    public void setCarb(float carb) {
        this.carb = carb;
    }

    public float getFat() {
        return fat;
    }

    public void setFat(float fat) {
        this.fat = fat;
    }

    public float getProtein() {
        return protein;
    }

    public void setProtein(float protein) {
        this.protein = protein;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public float getCal() {
        return cal;
    }

    public void setCal(float cal) {
        this.cal = cal;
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

    public int getPk() {
        return pk;
    }

    public void setPk(int pk) {
        this.pk = pk;
    }

    public int getApp_pk() {
        return app_pk;
    }

    public void setApp_pk(int app_pk) {
        this.app_pk = app_pk;
    }

    public String getNameNoAccent() {
        return nameNoAccent;
    }

    public void setNameNoAccent(String nameNoAccent) {
        this.nameNoAccent = nameNoAccent;
    }
}
