/*
 * Turns diet or exercise entries into one chart point per day. generate loads the diet dictionary,
 * and calculateFoodForDayMap sums calculateValue for each entry under its start-of-day key.
 * calculateData then walks the sorted map to append X and Y points, inserting zeros for days
 * without entries. Subclasses choose the nutrient through getValue and calculateValue, and some
 * replace generate with another data source while reusing the two helpers.
 */
package com.cysator.lifebit.statistic.model.charts;

import android.content.Context;
import android.util.Log;

import com.cysator.lifebit.common_for_all.utils.Tools;
import com.cysator.lifebit.diet.model.DictionaryDiet;
import com.cysator.lifebit.diet.model.ItemDictionaryDiet;
import com.cysator.lifebit.diet.model.UserDiet;
import com.cysator.lifebit.diet.utils.UtilsDate;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Base for diet charts. valueToDayMap holds one summed value per start-of-day key. It stays null
 * until generate or calculateFoodForDayMap runs or a subclass assigns it.
 */
public abstract class FoodDataGenerator extends ChartDataGenerator {
    TreeMap<Long, Float> valueToDayMap;

    public FoodDataGenerator(Context context) {
        super(context, false);
    }

    protected abstract float getValue(DictionaryDiet dictMeal);

    protected abstract float calculateValue(UserDiet meal, DictionaryDiet dictMeal);

    @Override
    public Set<Long> getDateSet() {
        return valueToDayMap == null ? null : valueToDayMap.keySet();
    }

    @Override
    public void generate() {
        dao.openToRead();
        ItemDictionaryDiet itemDictionaryDiet = dao.getItemDictionaryDiet();
        dao.close();
        Log.i("BUG", "generete");
        if (itemDictionaryDiet != null) {
            List<DictionaryDiet> dictFood = itemDictionaryDiet.getMeals();
            List<UserDiet> meals = itemDictionaryDiet.getUserDietsPairedWithMeals();
            calculateFoodForDayMap(dictFood, meals);
        } else {
            Log.d("tag", "ERROR ! NULL POINTER IN FoodDataGenerator. ItemDictionaryDiet is NULL. Dictionary match for user food/exer propably not found");
            valueToDayMap = new TreeMap<Long, Float>();
        }
        Log.i("BUG", "pre calculate");
        // Runs even when no dictionary was found; the chart then has no points.
        calculateData();
        Log.i("BUG", "post generete");
    }

    /**
     * Needs valueToDayMap to be non-null; an empty map adds no points. Keys come in ascending
     * order, and the first one fixes day 0.
     */
    protected void calculateData() {
        boolean isAnyData = false;
        long beginDate = -1;
        int previousPoint = 1;
        for (Map.Entry<Long, Float> measure : valueToDayMap.entrySet()) {
            if (!isAnyData) {
                isAnyData = true;
                beginDate = measure.getKey();
            }

            int daysFromBegin = UtilsDate.daysBetween(beginDate, measure.getKey());

            Log.i("BUG", "day before: " + labelFormat.print(measure.getKey()));
            Log.i("BUG", "day after: " + labelFormat.print(beginDate));

            // days without entries are filled with zero values
            int delta = daysFromBegin - previousPoint;
            // previousPoint holds the last X added. With entries on days 0 and 3, day 0 gives X=1;
            // at day 3 delta is 2, so X=2 and X=3 get zeros and the entry lands at X=4.
            if (delta > 0) {
                for (int i = previousPoint + 1; i <= daysFromBegin; i++) {
                    listX.add(Float.valueOf(i));
                    listY.add(0f);
                }
            }

            listX.add(daysFromBegin + 1f);
            listY.add(measure.getValue());
            previousPoint = daysFromBegin + 1;
        }
    }

    /**
     * Rebuilds valueToDayMap from scratch. The lists are paired by index, so entry i of
     * mealsForDay belongs to dictionary item i. Each entry's date string is reduced to its day
     * start, so entries on the same day share a key and their values add up.
     */
    protected void calculateFoodForDayMap(List<DictionaryDiet> mealDict, List<UserDiet> mealsForDay) {
        Log.i("BUG", "calculateFoodForDayMap");
        valueToDayMap = new TreeMap<Long, Float>();

        // With a null dictionary list the map stays empty, so calculateData later adds no points.
        if (mealDict != null) {
            for (int i = 0; i < mealDict.size(); i++) {
                UserDiet meal = mealsForDay.get(i);
                DictionaryDiet dictMeal = mealDict.get(i);
                Long dateMilis = UtilsDate.getDateSerializedOfGivenDay(Tools.getDateLongFromServerFormattedString(meal
                        .getDatetime()));

                if (valueToDayMap.get(dateMilis) != null) {
                    valueToDayMap.put(dateMilis, valueToDayMap.get(dateMilis) + calculateValue(meal, dictMeal));
                } else {
                    valueToDayMap.put(dateMilis, calculateValue(meal, dictMeal));
                }
            }
        } else {
            Log.d("tag", "ERROR ! NULL POINTER IN FoodDataGenerator. Values did not put to day");
        }
    }
}
