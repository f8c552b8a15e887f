/*
 * Charts grams of fat eaten per day, scaling each dictionary fat value by portion size before
 * FoodDataGenerator sums it by day.
 */
package com.cysator.lifebit.statistic.model.charts;

import android.content.Context;

import com.cysator.lifebit.R;
import com.cysator.lifebit.diet.model.DictionaryDiet;
import com.cysator.lifebit.diet.model.UserDiet;

public class FatDataGenerator extends FoodDataGenerator {
    public FatDataGenerator(Context context) {
        super(context);
    }

    @Override
    protected float calculateValue(UserDiet meal, DictionaryDiet dictMeal) {
        // Fat counts per 100 of portion size, so 12 with a size of 50 gives 6.
        return getValue(dictMeal) * meal.getSize() / 100f;
    }

    @Override
    protected float getValue(DictionaryDiet dictMeal) {
        return dictMeal.getFat();
    }

    @Override
    public String getName() {
        return getString(R.string.label_chart_fat);
    }

    @Override
    public String getAxisLabel() {
        return getString(R.string.head_fat) + " (g)";
    }
}
