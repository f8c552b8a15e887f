/*
 * Charts grams of carbohydrate eaten per day, scaling each dictionary value by portion size before
 * FoodDataGenerator sums it by day.
 */
package com.cysator.lifebit.statistic.model.charts;

import android.content.Context;

import com.cysator.lifebit.R;
import com.cysator.lifebit.diet.model.DictionaryDiet;
import com.cysator.lifebit.diet.model.UserDiet;

public class CarboDataGenerator extends FoodDataGenerator {
    public CarboDataGenerator(Context context) {
        super(context);
    }

    @Override
    protected float calculateValue(UserDiet meal, DictionaryDiet dictMeal) {
        // Carbohydrate counts per 100 of portion size, so 30 with a size of 150 gives 45.
        return getValue(dictMeal) * meal.getSize() / 100f;
    }

    @Override
    protected float getValue(DictionaryDiet dictMeal) {
        return dictMeal.getCarb();
    }

    @Override
    public String getName() {
        return getString(R.string.label_chart_carbo);
    }

    @Override
    public String getAxisLabel() {
        return getString(R.string.label_carb) + " (g)";
    }
}
