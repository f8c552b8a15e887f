/*
 * Charts the daily calorie balance, calories eaten minus calories burnt. generate reads both the
 * diet dictionary and the active exercise dictionary in one DAO session and builds a per-day map
 * for each. It subtracts the burnt map from the eaten map and hands the result to
 * FoodDataGenerator.calculateData, which adds the points and zero-fills gaps. Unlike the other
 * food charts, it assigns valueToDayMap itself instead of going through calculateFoodForDayMap.
 */
package com.cysator.lifebit.statistic.model.charts;

import android.content.Context;

import com.cysator.lifebit.R;
import com.cysator.lifebit.common_for_all.utils.Tools;
import com.cysator.lifebit.diet.model.DictionaryDiet;
import com.cysator.lifebit.diet.model.ItemDictionaryDiet;
import com.cysator.lifebit.diet.model.UserDiet;
import com.cysator.lifebit.diet.utils.UtilExers;
import com.cysator.lifebit.diet.utils.UtilsDate;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CaloriesSumDataGenerator extends FoodDataGenerator {

    public CaloriesSumDataGenerator(Context context) {
        super(context);
    }

    @Override
    protected float getValue(DictionaryDiet dictMeal) {
        return dictMeal.getCal();
    }

    @Override
    public String getName() {
        return getString(R.string.label_chart_calories_sum);
    }

    @Override
    public String getAxisLabel() {
        return getString(R.string.calories);
    }

    @Override
    protected float calculateValue(UserDiet meal, DictionaryDiet dictMeal) {
        return Math.round(UtilExers.calculateBurnedCalories(getValue(dictMeal), meal.getRepeats(), meal.getSeries(),
                dictMeal.getMtype()));
    }

    @Override
    public void generate() {
        dao.openToRead();
        ItemDictionaryDiet itemDictionaryDiet = dao.getItemDictionaryDiet();
        ItemDictionaryDiet itemDictionaryExercise = dao.getActiveItemDictionary_excer();
        dao.close();

        // Both maps start empty, so a missing dictionary contributes nothing; with neither found,
        // the chart has no points instead of failing.
        TreeMap<Long, Float> mapCaloriesEaten = new TreeMap<Long, Float>();
        TreeMap<Long, Float> mapCaloriesBurnt = new TreeMap<Long, Float>();

        if (itemDictionaryDiet != null) {
            List<DictionaryDiet> dictFood = itemDictionaryDiet.getMeals();
            List<UserDiet> meals = itemDictionaryDiet.getUserDietsPairedWithMeals();
            mapCaloriesEaten = getCaloriesEatenForDayMap(dictFood, meals);
        }
        if (itemDictionaryExercise != null) {
            List<DictionaryDiet> dictExcercise = itemDictionaryExercise.getMeals();
            List<UserDiet> excerc = itemDictionaryExercise.getUserDietsPairedWithMeals();
            mapCaloriesBurnt = getCaloriesBurntForDayMap(dictExcercise, excerc);
        }

        this.valueToDayMap = getCaloriesSumForDayMap(mapCaloriesEaten, mapCaloriesBurnt);
        calculateData();
    }

    /**
     * Sums eaten calories per start-of-day key with the portion formula written out, not through
     * calculateValue, because calculateValue in this class is the burnt-calories formula. Entries
     * of the two lists are paired by index.
     */
    private TreeMap<Long, Float> getCaloriesEatenForDayMap(List<DictionaryDiet> mealDict,
                                                           List<UserDiet> mealsForDay) {
        TreeMap<Long, Float> caloriesForDay = new TreeMap<Long, Float>();

        for (int i = 0; i < mealDict.size(); i++) {
            UserDiet meal = mealsForDay.get(i);
            DictionaryDiet dictMeal = mealDict.get(i);
            Long dateMilis = UtilsDate.getDateSerializedOfGivenDay(Tools.getDateLongFromServerFormattedString(meal
                    .getDatetime()));

            if (caloriesForDay.get(dateMilis) != null) {
                caloriesForDay.put(dateMilis, caloriesForDay.get(dateMilis) + dictMeal.getCal() * meal.getSize() / 100f);
            } else {
                caloriesForDay.put(dateMilis, dictMeal.getCal() * meal.getSize() / 100f);
            }
        }
        return caloriesForDay;
    }

    /**
     * Sums burnt calories per start-of-day key through calculateValue, pairing exercise entries
     * with dictionary items by index.
     */
    private TreeMap<Long, Float> getCaloriesBurntForDayMap(List<DictionaryDiet> mealDict,
                                                           List<UserDiet> mealsForDay) {
        TreeMap<Long, Float> caloriesForDay = new TreeMap<Long, Float>();

        for (int i = 0; i < mealDict.size(); i++) {
            UserDiet meal = mealsForDay.get(i);
            DictionaryDiet dictMeal = mealDict.get(i);
            Long dateMilis = UtilsDate.getDateSerializedOfGivenDay(Tools.getDateLongFromServerFormattedString(meal
                    .getDatetime()));

            if (caloriesForDay.get(dateMilis) != null) {
                caloriesForDay.put(dateMilis, caloriesForDay.get(dateMilis) + calculateValue(meal, dictMeal));
            } else {
                caloriesForDay.put(dateMilis, calculateValue(meal, dictMeal));
            }
        }
        return caloriesForDay;
    }

    private TreeMap<Long, Float> getCaloriesSumForDayMap(TreeMap<Long, Float> caloriesEaten,
                                                         TreeMap<Long, Float> caloriesBurnt) {
        // Copies the eaten map so the original stays unchanged, then subtracts each day's burnt
        // total; 500 eaten and 200 burnt gives 300 for that day.
        TreeMap<Long, Float> caloriesForDay = new TreeMap<Long, Float>(caloriesEaten);

        for (Map.Entry<Long, Float> burnt : caloriesBurnt.entrySet()) {
            if (caloriesForDay.get(burnt.getKey()) != null) {
                caloriesForDay.put(burnt.getKey(), caloriesForDay.get(burnt.getKey()) - burnt.getValue());
            } else {
                // A day with exercise but no food gets a negative value, so 150 burnt alone plots
                // as -150.
                caloriesForDay.put(burnt.getKey(), burnt.getValue() * -1);
            }
        }
        return caloriesForDay;
    }
}
