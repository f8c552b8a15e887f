/*
 * Pairs a UserDietF list with a UserDietE list in the fields food and exer. It is the type of both
 * sections of DietProduct.
 */
package com.cysator.lifebit.diet.communication.model;

import com.cysator.lifebit.diet.model.UserDietE;
import com.cysator.lifebit.diet.model.UserDietF;

import java.util.ArrayList;

public class DietProductTypeFE {

    private ArrayList<UserDietF> food;
    private ArrayList<UserDietE> exer;

    public DietProductTypeFE() {
    }

    /**
     * The parameter exercise is stored in exer. Both lists are kept by reference, not copied.
     */
    public DietProductTypeFE(ArrayList<UserDietF> food, ArrayList<UserDietE> exercise) {
        this.food = food;
        this.exer = exercise;
    }

    public ArrayList<UserDietF> getFood() {
        return food;
    }

    public void setFood(ArrayList<UserDietF> food) {
        this.food = food;
    }

    public ArrayList<UserDietE> getExer() {
        return exer;
    }

    public void setExer(ArrayList<UserDietE> exer) {
        this.exer = exer;
    }
}
