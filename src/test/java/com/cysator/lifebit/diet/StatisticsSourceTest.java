/*
 * Stores food, exercise and steps entries for user 7, plus steps for user 8 from a second DAO. It
 * then reads them back through the queries the statistics charts use. Those queries must return
 * only the active food within the half year and only the first DAO's user's steps. The count
 * queries, by contrast, include the old and deactivated rows.
 */
package com.cysator.lifebit.diet;

import android.content.Context;

import com.cysator.lifebit.application.LifebitApplication;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.common_for_all.utils.Tools;
import com.cysator.lifebit.diet.model.ItemDictionaryDiet;
import com.cysator.lifebit.diet.model.db_model.DictionaryExercise;
import com.cysator.lifebit.diet.model.db_model.DictionaryFood;
import com.cysator.lifebit.diet.model.db_model.UserExercise;
import com.cysator.lifebit.diet.model.db_model.UserFood;
import com.cysator.lifebit.diet.utils.UtilExers;
import com.cysator.lifebit.steps.StepsDailyDBModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The DAO queries that the statistics charts read give back the stored half year. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsSourceTest {

    private static final long DAY_MILLIS = 24 * 3600 * 1000L;

    @Test
    public void chartSourcesReturnTheActiveEntriesOfTheLastHalfYear() {
        Context context = RuntimeEnvironment.getApplication();
        LifebitApplication.getApiManager(context).setLogin("7", "token");
        LifebitDAO dao = new LifebitDAO(context);
        dao.openToWrite();
        // Now is sent through the server string, which drops milliseconds, so it equals the
        // datetime read back below.
        long today = Tools.getDateLongFromServerFormattedString(Tools.getDateAsServerFormattedString(System.currentTimeMillis()));
        dao.addDictionaryFood(new DictionaryFood(-1, "Jogurt", 60, 4, 3, 5, 2, 1, 13, ""));
        dao.addDictionaryExer(new DictionaryExercise(-1, "Pompki", 0.5f, "", 0, 2));
        // The food entries get app ids 1 to 3: one two days old, one 200 days old, and today's,
        // which is deactivated next.
        dao.addUserFood(new UserFood(-1, 1, today - 2 * DAY_MILLIS, 0, 1, 150));
        dao.addUserFood(new UserFood(-1, 1, today - 200 * DAY_MILLIS, 0, 1, 100));
        dao.addUserFood(new UserFood(-1, 1, today, 0, 1, 50));
        dao.deactivateUserFoodByAppId(3);
        dao.addUserExer(new UserExercise(-1, 8, today - DAY_MILLIS, 1, 1, 3, 10));
        dao.addDailySteps(new StepsDailyDBModel(-1, -1, today, 5400, "7"));
        // The login is left at 8, yet the first DAO, made while 7 was logged in, still reads back
        // only the 5400 row.
        LifebitApplication.getApiManager(context).setLogin("8", "token");
        LifebitDAO other = new LifebitDAO(context);
        other.openToWrite();
        other.addDailySteps(new StepsDailyDBModel(-1, -1, today, 9000, "8"));
        other.close();
        dao.close();

        dao.openToRead();
        ItemDictionaryDiet food = dao.getItemDictionaryDiet();
        assertEquals(1, food.getMeals().size());
        assertEquals("Jogurt", food.getMeals().get(0).getName());
        // Only the 150 entry comes back: the 200-day one is outside the half year and today's is
        // inactive.
        assertEquals(150, food.getUserDietsPairedWithMeals().get(0).getSize());
        assertEquals(today - 2 * DAY_MILLIS, Tools.getDateLongFromServerFormattedString(food.getUserDietsPairedWithMeals().get(0).getDatetime()));
        ItemDictionaryDiet exers = dao.getActiveItemDictionary_excer();
        // The expected 15 equals 0.5 × 3 × 10 for this exercise.
        assertEquals(15, UtilExers.calculateBurnedCalories(exers.getMeals().get(0).getCal(),
                exers.getUserDietsPairedWithMeals().get(0).getRepeats(), exers.getUserDietsPairedWithMeals().get(0).getSeries(),
                exers.getMeals().get(0).getMtype()), 0);
        List<StepsDailyDBModel> steps = dao.getAllDailySteps();
        assertEquals(1, steps.size());
        assertEquals(5400, steps.get(0).getStepsValue());
        assertEquals(today, steps.get(0).getStepsDay());
        // Counts take every stored row: three foods, including the old one and the deactivated
        // one.
        assertEquals(3, dao.getUserFoodCount());
        assertEquals(1, dao.getUserExerCount());
        // One steps row comes back although two were stored, one per user.
        assertEquals(1, dao.getStepsCount());
        dao.close();
    }
}
