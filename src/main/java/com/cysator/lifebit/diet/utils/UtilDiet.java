/*
 * Sums fat, calories, protein and carbohydrate over food entries into a CircleValues. Nutrient
 * values are per 100 units of size, so each entry adds size times value divided by 100, rounded
 * per entry before summing.
 */
package com.cysator.lifebit.diet.utils;

import android.util.Log;

import com.cysator.lifebit.diet.model.CircleValues;
import com.cysator.lifebit.diet.model.DictionaryDiet;
import com.cysator.lifebit.diet.model.ItemDictionaryDiet;
import com.cysator.lifebit.diet.model.ItemUserDiet;
import com.cysator.lifebit.diet.model.UserDiet;

import java.util.ArrayList;

public class UtilDiet {

	/**
	 * Counts only TYPE_NORMAL items, each pairing a UserDiet size with its DictionaryDiet
	 * nutrients; an empty list yields all zeros.
	 */
	public static CircleValues calculateCircleValues_detail(
			ArrayList<ItemUserDiet> items) {
		int fat = 0;
		int cal = 0;
		int prot = 0;
		int carb = 0;

		for (ItemUserDiet iud : items)
			if (iud.getItemType() == ItemUserDiet.TYPE_NORMAL) {
				// Rounding is per item, e.g. size 150 with fat 3 gives 4.5, which Math.round turns
				// into 5.
				fat += Math.round(iud.getUserDiet().getSize()
						* iud.getDictionaryDiet().getFat() / 100.0F);
				cal += Math.round(iud.getUserDiet().getSize()
						* iud.getDictionaryDiet().getCal() / 100.0F);
				prot += Math.round(iud.getUserDiet().getSize()
						* iud.getDictionaryDiet().getProtein() / 100.0F);
				carb += Math.round(iud.getUserDiet().getSize()
						* iud.getDictionaryDiet().getCarb() / 100.0F);
			}
		return new CircleValues(fat, cal, prot, carb);
	}

	/**
	 * Counts only TYPE_INT_FOOD entries. Index i of the paired user diets matches index i of the
	 * meals, so both lists need the same order and the meals list must be at least as long.
	 */
	public static CircleValues calculateCircleValues_main(
			ArrayList<ItemDictionaryDiet> items) {
		int fat = 0;
		int cal = 0;
		int prot = 0;
		int carb = 0;

		for (ItemDictionaryDiet idd : items) {
			if (idd.getTypeForList() == ItemDictionaryDiet.TYPE_INT_FOOD) {
				ArrayList<UserDiet> userDiets = idd.getUserDietsPairedWithMeals();
				
				ArrayList<DictionaryDiet> dictionaryDiets = idd.getMeals();

				for (int i = 0; i < userDiets.size(); i++) {
					fat += Math.round(userDiets.get(i).getSize()
							* dictionaryDiets.get(i).getFat() / 100.0F);
					cal += Math.round(userDiets.get(i).getSize()
							* dictionaryDiets.get(i).getCal() / 100.0F);
					prot += Math.round(userDiets.get(i).getSize()
							* dictionaryDiets.get(i).getProtein() / 100.0F);
					carb += Math.round(userDiets.get(i).getSize()
							* dictionaryDiets.get(i).getCarb() / 100.0F);
					Log.d("tag",
							"size; fat, cal, prot: "
									+ userDiets.get(i).getSize() + ", "
									+ dictionaryDiets.get(i).getFat() + ", "
									+ dictionaryDiets.get(i).getCal() + ", "
									+ dictionaryDiets.get(i).getProtein());
				}
			}
		}

		return new CircleValues(fat, cal, prot, carb);
	}
}
