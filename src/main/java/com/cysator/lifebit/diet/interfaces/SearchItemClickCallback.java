/*
 * Delivers the food or exercise dictionary entry the user picked, with one method per kind.
 */
package com.cysator.lifebit.diet.interfaces;

import com.cysator.lifebit.diet.model.db_model.DictionaryExercise;
import com.cysator.lifebit.diet.model.db_model.DictionaryFood;

public interface SearchItemClickCallback {

    void onItemFoodClick(DictionaryFood df);
    void onItemExerClick(DictionaryExercise de);
}
