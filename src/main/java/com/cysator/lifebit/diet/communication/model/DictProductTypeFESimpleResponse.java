/*
 * Holds food and exer lists of DictionaryDietFBinder and DictionaryDietEBinder records.
 * DictProductType uses it only for its created section, while its other four sections use
 * DictProductTypeFE.
 */
package com.cysator.lifebit.diet.communication.model;

import com.cysator.lifebit.diet.model.DictionaryDietEBinder;
import com.cysator.lifebit.diet.model.DictionaryDietFBinder;

import java.util.ArrayList;

public class DictProductTypeFESimpleResponse {

    private ArrayList<DictionaryDietFBinder> food;
    private ArrayList<DictionaryDietEBinder> exer;

    public DictProductTypeFESimpleResponse() {
    }

    /**
     * The lists are kept by reference, not copied. The no-argument constructor, which Gson can
     * use, leaves both lists null until they are filled.
     */
    public DictProductTypeFESimpleResponse(ArrayList<DictionaryDietFBinder> food, ArrayList<DictionaryDietEBinder> exercise) {
        this.food = food;
        this.exer = exercise;
    }

    public ArrayList<DictionaryDietFBinder> getFood() {
        return food;
    }

    public void setFood(ArrayList<DictionaryDietFBinder> food) {
        this.food = food;
    }

    public ArrayList<DictionaryDietEBinder> getExer() {
        return exer;
    }

    public void setExer(ArrayList<DictionaryDietEBinder> exer) {
        this.exer = exer;
    }
}
