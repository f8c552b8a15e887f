/*
 * Totals calories burned by exercise entries into a CircleValues whose fat, protein and
 * carbohydrate stay 0. Both totals go through calculateBurnedCalories, which multiplies the
 * dictionary calorie value by repeats and series for unit-measured exercises and otherwise also
 * divides by 60.
 */
package com.cysator.lifebit.diet.utils;

import android.util.Log;

import com.cysator.lifebit.common_for_all.utils.Constants;
import com.cysator.lifebit.diet.model.CircleValues;
import com.cysator.lifebit.diet.model.DictionaryDiet;
import com.cysator.lifebit.diet.model.ItemDictionaryDiet;
import com.cysator.lifebit.diet.model.ItemUserDiet;
import com.cysator.lifebit.diet.model.UserDiet;

import java.util.ArrayList;

public class UtilExers {
	
	private UtilExers(){}
	
	/**
	 * Counts only TYPE_INT_EXERCISE entries; index i of the paired user diets must match index i
	 * of the meals list.
	 */
	public static CircleValues calculateCircleValues_exersMain(
			ArrayList<ItemDictionaryDiet> items) {
		
		int cal = 0;

		for (ItemDictionaryDiet idd : items) {
			if (idd.getTypeForList() == ItemDictionaryDiet.TYPE_INT_EXERCISE) {
				ArrayList<UserDiet> userDiets = idd.getUserDietsPairedWithMeals();
				
				ArrayList<DictionaryDiet> dictionaryDiets = idd.getMeals();

				for (int i = 0; i < userDiets.size(); i++) {
					UserDiet excercise = userDiets.get(i);
					DictionaryDiet dictExc = dictionaryDiets.get(i);
					cal += Math.round(calculateBurnedCalories(dictExc.getCal(),
														excercise.getRepeats(),
														excercise.getSeries(),
														dictExc.getMtype()));
					Log.d("tag","size; fat, cal, prot: "
									+ userDiets.get(i).getSize() + ", "
									+ dictionaryDiets.get(i).getFat() + ", "
									+ dictionaryDiets.get(i).getCal() + ", "
									+ dictionaryDiets.get(i).getProtein());
				}
			}
		}

		return new CircleValues(0, cal, 0, 0);
	}

	/**
	 * Counts only TYPE_NORMAL items and rounds once at the end, though each term is already whole
	 * from calculateBurnedCalories.
	 */
	public static CircleValues calculateCircleValues_exersDetail(
			ArrayList<ItemUserDiet> items) {
		
		float cal = 0;

		for (ItemUserDiet iud : items)
			if (iud.getItemType() == ItemUserDiet.TYPE_NORMAL) {
				cal += calculateBurnedCalories(iud.getDictionaryDiet().getCal(),
						 		iud.getUserDiet().getRepeats(), 
						 		iud.getUserDiet().getSeries(),
						 		iud.getDictionaryDiet().getMtype());
			}
		return new CircleValues(0, Math.round(cal), 0, 0);
	}
	
	/**
	 * For EXERCISE_MTYPE_UNIT the result is repeats times series times calPerMeasure, e.g. 10
	 * repeats, 3 series and 0.5 give 15. Any other type divides by 60, so 30 repeats, 2 series and
	 * 6 give 6. The result is rounded to a whole number but returned as float.
	 */
	public static float calculateBurnedCalories(float calPerMeasure, int repeats, int series, int mType) {
		float burnedCalories;
		if (mType == Constants.EXERCISE_MTYPE_UNIT) burnedCalories = repeats * calPerMeasure * series;
		else burnedCalories = series * calPerMeasure * repeats / 60.0f;
			
		return Math.round(burnedCalories);
	}
}
