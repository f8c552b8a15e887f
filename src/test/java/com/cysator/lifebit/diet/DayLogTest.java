/*
 * Logs a meal and an exercise for user 7 through LifebitDAO and reads them back per diet type with
 * dayLog. dayLog walks the event categories the way LogDayFragment.prepareData does. The totals
 * come from UtilDiet and UtilExers. The same entries are then updated and deactivated through
 * their app ids. dayLog leaves the DAO open for reading, so every block of writes starts with
 * openToWrite. The DAO made in login is closed after each test.
 */
package com.cysator.lifebit.diet;

import android.content.Context;

import com.cysator.lifebit.application.LifebitApplication;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.common_for_all.utils.Tools;
import com.cysator.lifebit.diet.model.CircleValues;
import com.cysator.lifebit.diet.model.ItemDictionaryDiet;
import com.cysator.lifebit.diet.model.TestDataProvider;
import com.cysator.lifebit.diet.model.db_model.DictionaryExercise;
import com.cysator.lifebit.diet.model.db_model.DictionaryFood;
import com.cysator.lifebit.diet.model.db_model.EventDayCategory;
import com.cysator.lifebit.diet.model.db_model.UserExercise;
import com.cysator.lifebit.diet.model.db_model.UserFood;
import com.cysator.lifebit.diet.utils.DbPopulate;
import com.cysator.lifebit.diet.utils.UtilDiet;
import com.cysator.lifebit.diet.utils.UtilExers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A meal and an exercise logged on a day, edited, removed; the day log with its totals. */
@RunWith(RobolectricTestRunner.class)
public class DayLogTest {

    /**
     * Midnight of the logged day, parsed in the same zone as the entry time below, so both fall on
     * one day.
     */
    private static final long DAY = Tools.getDateLongFromServerFormattedString("2026-03-10 00:00:00");

    private Context context;
    private LifebitDAO dao;

    @Before
    public void login() {
        context = RuntimeEnvironment.getApplication();
        // The login's user id matches the one passed to fillEventDayCategories.
        LifebitApplication.getApiManager(context).setLogin("7", "token");
        dao = new LifebitDAO(context);
    }

    @After
    public void close() {
        dao.close();
    }

    @Test
    public void mealAndExerciseAreLoggedEditedAndRemoved() {
        // Two categories have diet type 1 and one has type 2; entries go only into 3 and 8.
        DbPopulate.fillEventDayCategories(context, new ArrayList<>(Arrays.asList(
                new EventDayCategory(1, "I Śniadanie", "b1", 1), new EventDayCategory(3, "Obiad", "o", 1),
                new EventDayCategory(8, "Aktywności", "a", 2))), "7");
        dao.openToWrite();
        dao.addDictionaryFood(new DictionaryFood(-1, "Owsianka", 380, 12, 6, 60, 1, 5, 17, ""));
        dao.addDictionaryExer(new DictionaryExercise(-1, "Bieganie", 10, "", 1, 2));
        // as NewMealActivity / NewExerciseActivity save them, with the day's "extra datetime"
        long time = Tools.getDateLongFromServerFormattedString("2026-03-10 23:59:59");
        // Category 3 gets the first dictionary food at size 150. 150 of a 380 kcal food gives 570,
        // and 12, 6 and 60 scale by 1.5 to the 18 protein, 9 fat and 90 carbs asserted below.
        dao.addUserFood(new UserFood(-1, 3, time, 0, 1, 150));
        dao.addUserExer(new UserExercise(-1, 8, time, 1, 1, 3, 20));

        List<ItemDictionaryDiet> food = dayLog(1);
        assertEquals(1, food.size());
        assertEquals("Obiad", food.get(0).getNameForList());
        assertEquals(ItemDictionaryDiet.TYPE_INT_FOOD, food.get(0).getTypeForList());
        assertEquals("Owsianka", food.get(0).getMeals().get(0).getName());
        assertCircle(UtilDiet.calculateCircleValues_main(new ArrayList<>(food)), 570, 9, 18, 90);
        List<ItemDictionaryDiet> exers = dayLog(2);
        assertEquals(ItemDictionaryDiet.TYPE_INT_EXERCISE, exers.get(0).getTypeForList());
        assertEquals(10, UtilExers.calculateCircleValues_exersMain(new ArrayList<>(exers)).getCal());
        // The entries sit at 23:59:59, yet the next day's window is empty, so they stay on their
        // own day.
        assertEquals(0, dayLog(1, DAY + 24 * 3600 * 1000L).size());

        // The app_pk of the paired user entry is what the update and deactivate calls address.
        int foodAppId = food.get(0).getUserDietsPairedWithMeals().get(0).getApp_pk();
        int exerAppId = exers.get(0).getUserDietsPairedWithMeals().get(0).getApp_pk();
        dao.openToWrite();
        // Size 200 gives twice the food's own values: 760 kcal, 12 fat, 24 protein, 120 carbs.
        dao.updateUserFoodByAppId(foodAppId, 200, System.currentTimeMillis());
        // The exercise's two numbers change to 60 and 2, and its total goes from 10 to 20.
        dao.updateUserExerByAppId(exerAppId, 60, 2, System.currentTimeMillis());
        assertCircle(UtilDiet.calculateCircleValues_main(new ArrayList<>(dayLog(1))), 760, 12, 24, 120);
        assertEquals(20, UtilExers.calculateCircleValues_exersMain(new ArrayList<>(dayLog(2))).getCal());

        dao.openToWrite();
        dao.deactivateUserFoodByAppId(foodAppId);
        dao.deactivateUserExerByAppId(exerAppId);
        assertEquals(0, dayLog(1).size());
        assertEquals(0, dayLog(2).size());
        // Deactivated entries leave the day log, but getAllUserFood still returns the row.
        assertEquals(1, dao.getAllUserFood().size());
    }

    @Test
    public void testDataCategoriesArePopulated() {
        // TestDataProvider supplies eight categories; the first, the last and the last's diet type
        // 2 are checked in stored order.
        DbPopulate.fillEventDayCategories(context, TestDataProvider.getEventDayCategories(), "7");
        dao.openToRead();
        List<EventDayCategory> categories = dao.getAllEventDayCategory();
        assertEquals(8, categories.size());
        assertEquals("I Śniadanie", categories.get(0).getName());
        assertEquals("Aktywności", categories.get(7).getName());
        assertEquals(2, categories.get(7).getDietType());
    }

    private List<ItemDictionaryDiet> dayLog(int dietType) {
        return dayLog(dietType, DAY);
    }

    /** The filled categories of the day, as LogDayFragment.prepareData reads them. */
    private List<ItemDictionaryDiet> dayLog(int dietType, long day) {
        dao.openToRead();
        List<ItemDictionaryDiet> items = new ArrayList<>();
        for (EventDayCategory edc : dao.getAllEventDayCategory()) {
            // A category of another diet type yields null; type 1 reads foods and any other type
            // reads exercises.
            ItemDictionaryDiet item = edc.getDietType() != dietType ? null : dietType == 1
                    ? dao.getActiveItemDictionaryDietForDayEvent_foods(day, edc.getPk())
                    : dao.getActiveItemDictionaryDietForDayEvent_exers(day, edc.getPk());
            // A category with nothing active that day also comes back null, which the empty logs
            // asserted in the test depend on.
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * The checks run in the order calories, fat, protein, carbs, unlike the DictionaryFood
     * constructor.
     */
    private static void assertCircle(CircleValues values, int cal, int fat, int prot, int carb) {
        assertEquals(cal, values.getCal());
        assertEquals(fat, values.getFat());
        assertEquals(prot, values.getProt());
        assertEquals(carb, values.getCarb());
    }
}
