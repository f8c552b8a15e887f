/*
 * Flat food payload built either from a DictionaryFood or from explicit values, with a getter and
 * setter for each field. It carries the same food fields as DictionaryDiet plus a description, but
 * no pk and no exercise fields.
 */
package com.cysator.lifebit.diet.model;

import com.cysator.lifebit.diet.model.db_model.DictionaryFood;

public class DictionaryDietFSend {

    private int app_pk;
    private String name;
    private String type;
    /**
     * Portion size as an int; the DictionaryFood constructor sets it to 100.
     */
    private int size;

    private float cal;

    private float protein;
    private float fat;
    private float carb;

    private float sat_fat;
    private float nsat_fat;

    private int food_cat_id;

    /**
     * Filled only by the DictionaryFood constructor or by setDesc.
     */
    private String desc;

    public DictionaryDietFSend() {
    }

    /**
     * dictionaryFood must not be null, because its getters are called without a check. type is set
     * to DictionaryDiet.TYPE_FOOD and size is set to 100 rather than copied from the source. The
     * description is read through getDescription and stored in desc.
     */
    public DictionaryDietFSend(DictionaryFood dictionaryFood){
        setApp_pk(dictionaryFood.getApp_pk());
        setType(DictionaryDiet.TYPE_FOOD);
        setName(dictionaryFood.getName());

        setSize(100);
        setCal(dictionaryFood.getCal());
        setProtein(dictionaryFood.getProtein());
        setFat(dictionaryFood.getFat());
        setCarb(dictionaryFood.getCarb());

        setSat_fat(dictionaryFood.getSat_fat());
        setNsat_fat(dictionaryFood.getNsat_fat());

        setFood_cat_id(dictionaryFood.getFood_cat_id());

        setDesc(dictionaryFood.getDescription());
    }

    /**
     * cal is taken as an int and widened to float, so 250 becomes 250.0f. This constructor does
     * not set desc, which stays null.
     */
    public DictionaryDietFSend(int app_pk, String name, String type, int size, int cal, float protein, float fat, float carb, float sat_fat, float nsat_fat, int food_cat_id) {
        this.app_pk = app_pk;
        this.name = name;
        this.type = type;
        this.size = size;
        this.cal = cal;
        this.protein = protein;
        this.fat = fat;
        this.carb = carb;
        this.sat_fat = sat_fat;
        this.nsat_fat = nsat_fat;
        this.food_cat_id = food_cat_id;
    }

    public int getApp_pk() {
        return app_pk;
    }

    public void setApp_pk(int app_pk) {
        this.app_pk = app_pk;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
