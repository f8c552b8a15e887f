/*
 * Has the same layout as DictProductTypeFE but holds DictionaryDietFSend and DictionaryDietESend
 * lists. It is the section type inside DictProductTypeSend.
 */
package com.cysator.lifebit.diet.communication.model;

import com.cysator.lifebit.diet.model.DictionaryDietESend;
import com.cysator.lifebit.diet.model.DictionaryDietFSend;

import java.util.ArrayList;

public class DictProductTypeFESend {

    private ArrayList<DictionaryDietFSend> food;
    private ArrayList<DictionaryDietESend> exer;

    public DictProductTypeFESend() {
    }

    /**
     * Stores the passed lists by reference, so later changes by the caller show through getFood
     * and getExer. A null argument leaves its field null.
     */
    public DictProductTypeFESend(ArrayList<DictionaryDietFSend> food, ArrayList<DictionaryDietESend> exercise) {
        this.food = food;
        this.exer = exercise;
    }

    public ArrayList<DictionaryDietFSend> getFood() {
        return food;
    }

    public void setFood(ArrayList<DictionaryDietFSend> food) {
        this.food = food;
    }

    public ArrayList<DictionaryDietESend> getExer() {
        return exer;
    }

    public void setExer(ArrayList<DictionaryDietESend> exer) {
        this.exer = exer;
    }


}
