/*
 * Pairs a list of DictionaryDietF records with a list of DictionaryDietE records, held in the
 * fields food and exer. DictProductType uses this type for its to_create, to_update, updated and
 * deprecated sections.
 */
package com.cysator.lifebit.diet.communication.model;

import com.cysator.lifebit.diet.model.DictionaryDietE;
import com.cysator.lifebit.diet.model.DictionaryDietF;

import java.util.ArrayList;

public class DictProductTypeFE {

    private ArrayList<DictionaryDietF> food;
    private ArrayList<DictionaryDietE> exer;

    public DictProductTypeFE() {
    }

    /**
     * The second parameter is named exercise but is stored in exer. Both lists are kept by
     * reference, not copied.
     */
    public DictProductTypeFE(ArrayList<DictionaryDietF> food, ArrayList<DictionaryDietE> exercise) {
        this.food = food;
        this.exer = exercise;
    }

    public ArrayList<DictionaryDietF> getFood() {
        return food;
    }

    public void setFood(ArrayList<DictionaryDietF> food) {
        this.food = food;
    }

    public ArrayList<DictionaryDietE> getExer() {
        return exer;
    }

    public void setExer(ArrayList<DictionaryDietE> exer) {
        this.exer = exer;
    }
}
