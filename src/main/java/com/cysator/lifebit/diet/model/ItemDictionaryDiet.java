/*
 * List-row model that groups dictionary entries, and the user entries paired with them, under a
 * row kind and a display name. typeForList holds one of the four TYPE_INT constants, which
 * separate food and exercise rows from their empty variants. eventCategoryServerId is set only
 * through its setter.
 */
package com.cysator.lifebit.diet.model;

import java.util.ArrayList;

public class ItemDictionaryDiet {

    /**
     * Row-kind codes for typeForList. The values 0 to 3 do not group food and exercise together,
     * so compare against the constant names rather than against numeric ranges.
     */
    public static final int TYPE_INT_EMPTY_FOOD = 0;
    public static final int TYPE_INT_FOOD = 1;
    public static final int TYPE_INT_EXERCISE = 2;
    public static final int TYPE_INT_EMPTY_EXERCISE = 3;

    private int typeForList;
    private String nameForList;

    /**
     * meals and userDietsPairedWithMeals are stored by reference, so later changes to the caller's
     * lists show through this item.
     */
    private ArrayList<DictionaryDiet> meals;
    private ArrayList<UserDiet> userDietsPairedWithMeals;

    private int eventCategoryServerId;

    public ItemDictionaryDiet() {
    }

    public ItemDictionaryDiet(int typeForList, String nameForList, ArrayList<DictionaryDiet> meals, ArrayList<UserDiet> userDietsPairedWithMeals) {
        this.typeForList = typeForList;
        this.nameForList = nameForList;
        this.meals = meals;
        this.userDietsPairedWithMeals = userDietsPairedWithMeals;
    }

    public int getTypeForList() {
        return typeForList;
    }

    public void setTypeForList(int typeForList) {
        this.typeForList = typeForList;
    }

    public String getNameForList() {
        return nameForList;
    }

    public void setNameForList(String nameForList) {
        this.nameForList = nameForList;
    }

    public ArrayList<DictionaryDiet> getMeals() {
        return meals;
    }

    public void setMeals(ArrayList<DictionaryDiet> meals) {
        this.meals = meals;
    }

    public ArrayList<UserDiet> getUserDietsPairedWithMeals() {
        return userDietsPairedWithMeals;
    }

    public void setUserDietsPairedWithMeals(ArrayList<UserDiet> userDietsPairedWithMeals) {
        this.userDietsPairedWithMeals = userDietsPairedWithMeals;
    }

    public int getEventCategoryServerId() {
        return eventCategoryServerId;
    }

    public void setEventCategoryServerId(int eventCategoryServerId) {
        this.eventCategoryServerId = eventCategoryServerId;
    }
}
