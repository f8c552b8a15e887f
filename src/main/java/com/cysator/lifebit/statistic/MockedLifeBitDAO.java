/*
 * Supplies fixed-size, randomly filled weight, blood-pressure and diet data in place of what the
 * parent data-access class would return, so the statistics screens can be exercised without stored
 * records. Each overridden method builds a fresh list on every call with Math.random values in set
 * ranges and dates in 2015, so two calls never return the same numbers.
 */
package com.cysator.lifebit.statistic;

import android.content.Context;

import com.cysator.lifebit.bpmonitor.MeasurementBP;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.diet.model.DictionaryDiet;
import com.cysator.lifebit.diet.model.ItemDictionaryDiet;
import com.cysator.lifebit.diet.model.UserDiet;
import com.cysator.lifebit.weight.model.Measurement;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class MockedLifeBitDAO extends LifebitDAO {

  public MockedLifeBitDAO(Context context) {
    super(context);
  }

  @Override
  public List<Measurement> getAllMeasurements() {
    List<Measurement> measures = new ArrayList<Measurement>();

    // Dates start on 1 July; each pass uses day and then increments it.
    int day = 1, month = 7;
    for (int i = 0; i < 50; i++) {

      // Rolls over after day 31 of any month, so the 50 entries span 1–31 July and then 1–19
      // August.
      if (day == 32) {
        day = 1;
        month = month + 1;
      }

      int mStatus = 0;
      int mBMR = 0;
      int mVisceralFatLevel = 0;
      // Math.random is in [0,1), so this yields 20..99; the same pattern gives bmi 160..389, total
      // mass 300..1999 and fat 20..99.
      int mWaterPercentage = (int) (Math.random() * 80 + 20);
      int mBmi = (int) (Math.random() * 230 + 160);
      int mBoneMass = 0;
      int mTotalMass = (int) (Math.random() * 1700 + 300);
      long mId = 0l;
      DateTime mTaken = new DateTime(2015, month, day++, 0, 0, 0, 0);
      int mFatPercentage = (int) (Math.random() * 80 + 20);
      int mMuscleMass = 0;
      Measurement measurement = new Measurement(mStatus, mBMR, mVisceralFatLevel, mWaterPercentage,
          mBmi, mBoneMass, mTotalMass, mId, mTaken, mFatPercentage, mMuscleMass);

      measures.add(measurement);
    }

    return measures;
  }


  @Override
  public List<MeasurementBP> getAllMeasurementsBP() {
    List<MeasurementBP> measures = new ArrayList<MeasurementBP>();
    // Two readings dated 20 and 19 July, with diastolic 60..99, systolic 100..159 and pulse
    // 20..199.
    for (int i = 0; i < 2; i++) {
      int dia = (int) (Math.random() * 40 + 60);
      int sys = (int) (Math.random() * 60 + 100);
      int pulse = (int) (Math.random() * 180 + 20);
      DateTime mTaken = new DateTime(2015, 7, 20 - i, 0, 0, 0, 0);

      MeasurementBP measurement = new MeasurementBP(mTaken, sys, dia, pulse, 0);

      measures.add(measurement);
    }

    return measures;

  }

  @Override
  public ItemDictionaryDiet getItemDictionaryDiet() {
    boolean found = false;
    ItemDictionaryDiet itemDictionaryDiet = new ItemDictionaryDiet();
    ArrayList<DictionaryDiet> meals = new ArrayList<DictionaryDiet>();
    ArrayList<UserDiet> userDiets = new ArrayList<UserDiet>();

    // Dates run from 20 July (i = 0) down to 1 July (i = 19).
    for (int i = 0; i < 20; i++) {
      found = true;

      DictionaryDiet meal = new DictionaryDiet();
      meal.setCal((float) (20 + Math.random() * 30f));
      meal.setCarb((float) (20 + Math.random() * 30));
      meal.setProtein(30);
      meal.setFat((float) (20 + Math.random() * 80));

      // The same meal instance is added twice, so meals ends with 40 entries in identical adjacent
      // pairs.
      meals.add(meal);
      meals.add(meal);

      UserDiet userDiet = new UserDiet();
      userDiet.setSize(100);
      // The date is stored as its epoch milliseconds in string form.
      userDiet.setDatetime(String.valueOf(new DateTime(2015, 7, 20 - i, 0, 0, 0, 0).getMillis()));

      // Added twice to keep userDiets index-aligned with meals, so entry n of each list forms a
      // pair.
      userDiets.add(userDiet);
      userDiets.add(userDiet);
    }

    itemDictionaryDiet.setMeals(meals);
    itemDictionaryDiet.setUserDietsPairedWithMeals(userDiets);
    if (!found) {
      itemDictionaryDiet = null;
    }

    return itemDictionaryDiet;
  }



}
