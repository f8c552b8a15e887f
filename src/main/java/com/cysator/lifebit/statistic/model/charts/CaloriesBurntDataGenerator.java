/*
 * Charts calories burnt per day from the active exercise dictionary, reusing FoodDataGenerator's
 * day grouping and gap filling. generate loads that dictionary in one DAO session and pairs each
 * exercise entry with its dictionary item by index. It then sums calculateValue per day through
 * calculateFoodForDayMap and builds the points with calculateData.
 */
package com.cysator.lifebit.statistic.model.charts;

import android.content.Context;

import com.cysator.lifebit.R;
import com.cysator.lifebit.diet.model.DictionaryDiet;
import com.cysator.lifebit.diet.model.ItemDictionaryDiet;
import com.cysator.lifebit.diet.model.UserDiet;
import com.cysator.lifebit.diet.utils.UtilExers;

import java.util.List;

public class CaloriesBurntDataGenerator extends FoodDataGenerator {
    public CaloriesBurntDataGenerator(Context context) {
        super(context);
    }

    @Override
    protected float getValue(DictionaryDiet dictMeal) {
        return dictMeal.getCal();
    }

    @Override
    public String getName() {
        return getString(R.string.label_chart_calories_burned);
    }

    @Override
    public String getAxisLabel() {
        return getString(R.string.calories);
    }

    @Override
    protected float calculateValue(UserDiet meal, DictionaryDiet dictMeal) {
        return UtilExers.calculateBurnedCalories(getValue(dictMeal), meal.getRepeats(), meal.getSeries(),
                dictMeal.getMtype());
    }

    @Override
    public void generate() {
        dao.openToRead();
        ItemDictionaryDiet itemDictionaryDiet = dao.getActiveItemDictionary_excer();
        dao.close();
        // When no active exercise dictionary exists, nothing is computed and the X and Y lists
        // stay empty.
        if (itemDictionaryDiet != null) {
            List<DictionaryDiet> dictFood = itemDictionaryDiet.getMeals();
            List<UserDiet> excerc = itemDictionaryDiet.getUserDietsPairedWithMeals();
            calculateFoodForDayMap(dictFood, excerc);
            calculateData();
        }
    }
}
