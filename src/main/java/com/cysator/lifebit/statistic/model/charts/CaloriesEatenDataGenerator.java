/*
 * Charts calories eaten per day from the diet dictionary, using FoodDataGenerator's generate to
 * group entries by day.
 */
package com.cysator.lifebit.statistic.model.charts;

import android.content.Context;

import com.cysator.lifebit.R;
import com.cysator.lifebit.diet.model.DictionaryDiet;
import com.cysator.lifebit.diet.model.UserDiet;

public class CaloriesEatenDataGenerator extends FoodDataGenerator {
    public CaloriesEatenDataGenerator(Context context) {
        super(context);
    }

    @Override
    protected float calculateValue(UserDiet meal, DictionaryDiet dictMeal) {
        return getValue(dictMeal) * meal.getSize() / 100f;
    }

    @Override
    protected float getValue(DictionaryDiet dictMeal) {
        return dictMeal.getCal();
    }

    @Override
    public String getName() {
        return getString(R.string.label_chart_calories_eaten);
    }

    @Override
    public String getAxisLabel() {
        return getString(R.string.calories);
    }
}
