/*
 * Has the same layout as DietProductTypeFE but holds UserDietFSend and UserDietESend lists. It is
 * used for both sections of DietProductSend.
 */
package com.cysator.lifebit.diet.communication.model;

import com.cysator.lifebit.diet.model.UserDietESend;
import com.cysator.lifebit.diet.model.UserDietFSend;

import java.util.ArrayList;

public class DietProductTypeFESend {

    private ArrayList<UserDietFSend> food;
    private ArrayList<UserDietESend> exer;

    public DietProductTypeFESend() {
    }

    /**
     * Stores the given lists by reference, so a caller that later changes them also changes this
     * object's content. The second list is kept in the field exer.
     */
    public DietProductTypeFESend(ArrayList<UserDietFSend> food, ArrayList<UserDietESend> exercise) {
        this.food = food;
        this.exer = exercise;
    }

    public ArrayList<UserDietFSend> getFood() {
        return food;
    }

    public void setFood(ArrayList<UserDietFSend> food) {
        this.food = food;
    }

    public ArrayList<UserDietESend> getExer() {
        return exer;
    }

    public void setExer(ArrayList<UserDietESend> exer) {
        this.exer = exer;
    }


}
