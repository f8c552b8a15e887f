/*
 * Carries one food dictionary entry: its name, category id, description and nutrition values.
 * Calories, protein, fat, carbohydrates and the two fat fractions are floats, so fractional
 * amounts are kept as they are. There are no setters, and the fields are only read back through
 * the getters.
 */
package com.cysator.lifebit.diet.model;

/**
 * Food dictionary entry as the server sends it; pk is the server id.
 */
public class DictionaryDietF {

    private int pk;
    private String name;
    /**
     * type and size have no getter, so no code in this class exposes them.
     */
    private String type;
    private int size;

    private float cal;

    private float protein;
    private float fat;
    private float carb;

    private float sat_fat;
    private float nsat_fat;

    private int food_cat_id;

    private String desc;

    public int getPk() {
        return pk;
    }

    public String getName() {
        return name;
    }

    public float getCal() {
        return cal;
    }

    public float getProtein() {
        return protein;
    }

    public float getFat() {
        return fat;
    }

    public float getCarb() {
        return carb;
    }

    public float getSat_fat() {
        return sat_fat;
    }

    public float getNsat_fat() {
        return nsat_fat;
    }

    public int getFood_cat_id() {
        return food_cat_id;
    }

    public String getDesc() {
        return desc;
    }
}
