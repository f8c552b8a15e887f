/*
 * Charts protein per food item, taking grams from the dictionary entry and scaling by the portion
 * the user recorded.
 */
package com.cysator.lifebit.statistic.model.charts;

import android.content.Context;

import com.cysator.lifebit.R;
import com.cysator.lifebit.diet.model.DictionaryDiet;
import com.cysator.lifebit.diet.model.UserDiet;

public class ProteinDataGenerator extends FoodDataGenerator {

    public ProteinDataGenerator(Context context) {
        super(context);
    }

    /**
     * The dictionary figure is per 100 units of size, so 20 g protein with a size of 150 gives 20
     * * 150 / 100 = 30.
     */
    protected float calculateValue(UserDiet diet, DictionaryDiet dictionaryDiet){
        return getValue(dictionaryDiet)*diet.getSize()/100;
    }

    /* Provide data */
    @Override
    protected float getValue(DictionaryDiet diet) {
        return diet.getProtein();
    }

    @Override
    public String getName() {
        return getString(R.string.label_chart_proteins);
    }

    @Override
    public String getAxisLabel() {
        return getString(R.string.label_protein) + " (g)";
    }
}
