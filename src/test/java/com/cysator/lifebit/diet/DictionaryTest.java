/*
 * Covers dictionary storage in LifebitDAO for user 7. It tests the foods and exercises the user
 * creates and search by a name folded with UtilsString.removeAccentsToLowerCase. It also tests the
 * recently used lists built from logged entries, BigInsertDictionaryAsynTask storing server and
 * local foods together, and a bulk insert that fails on a nameless row. The DAO is opened for
 * writing in setup, so tests can write at once, and it is closed after each test.
 */
package com.cysator.lifebit.diet;

import android.content.Context;

import com.cysator.lifebit.application.LifebitApplication;
import com.cysator.lifebit.common_for_all.database.BigInsertDictionaryAsynTask;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.diet.model.DictionaryDietF;
import com.cysator.lifebit.diet.model.db_model.DictionaryCategory;
import com.cysator.lifebit.diet.model.db_model.DictionaryExercise;
import com.cysator.lifebit.diet.model.db_model.DictionaryFood;
import com.cysator.lifebit.diet.model.db_model.UserExercise;
import com.cysator.lifebit.diet.model.db_model.UserFood;
import com.cysator.lifebit.diet.utils.UtilsString;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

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
import static org.junit.Assert.fail;

/** The user's own food and exercise in the dictionary, search, recently used items. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    private Context context;
    private LifebitDAO dao;

    @Before
    public void login() {
        context = RuntimeEnvironment.getApplication();
        LifebitApplication.getApiManager(context).setLogin("7", "token");
        dao = new LifebitDAO(context);
        // Tests that read call openToRead themselves.
        dao.openToWrite();
    }

    @After
    public void close() {
        dao.close();
    }

    @Test
    public void ownFoodAndExerciseAreFoundByNameWithoutAccentsOrCase() {
        // as CreateNewProductFragment / CreateNewActivityFragment save them
        dao.addDictCategory(new DictionaryCategory(12, "food", "Mięso"));
        // The category's pk is the given 12, which the foods then carry as food_cat_id.
        int category = dao.getDictionaryCategoryByName("Mięso").getPk();
        dao.addDictionaryFood(new DictionaryFood(-1, "Łosoś wędzony", 180, 20, 10, 0, 2, 8, category, "ryba"));
        dao.addDictionaryFood(new DictionaryFood(-1, "Chleb żytni", 240, 6, 2, 48, 0, 2, category, ""));
        dao.addDictionaryExer(new DictionaryExercise(-1, "Pływanie żabką", 8, "", 1, 2));

        // The last inserted row is the second food, and user-made items keep pk -1.
        DictionaryFood own = dao.getDictionaryFoodByIdApp(dao.getLastRecordId_DictionaryFood());
        assertEquals("Chleb żytni", own.getName());
        assertEquals(-1, own.getPk());
        assertEquals(12, own.getFood_cat_id());

        // as SearchAutoCompleteAdapter filters
        assertEquals(Arrays.asList("Łosoś wędzony"), foodNames(dao.getDictionaryFoodByName(UtilsString.removeAccentsToLowerCase("ŁOSOŚ"))));
        // The query is folded before the search and still finds the accented name, and a prefix
        // running past the space matches.
        assertEquals(Arrays.asList("Łosoś wędzony"), foodNames(dao.getDictionaryFoodByName(UtilsString.removeAccentsToLowerCase("losos w"))));
        // ZYT matches the second word, so a match is not only at the start of the name.
        assertEquals(Arrays.asList("Chleb żytni"), foodNames(dao.getDictionaryFoodByName(UtilsString.removeAccentsToLowerCase("ZYT"))));
        assertEquals(0, dao.getDictionaryFoodByName(UtilsString.removeAccentsToLowerCase("ser")).size());
        // Folding covers both the query's case and the stored ż and ą.
        List<DictionaryExercise> exers = dao.getDictionaryExcercisesByName(UtilsString.removeAccentsToLowerCase("PŁYWANIE ZABKA"));
        assertEquals(1, exers.size());
        assertEquals("Pływanie żabką", exers.get(0).getName());
    }

    @Test
    public void recentlyUsedAreTheLoggedItemsNewestFirst() throws Exception {
        for (String name : new String[]{"Jabłko", "Gruszka", "Śliwka"}) {
            dao.addDictionaryFood(new DictionaryFood(-1, name, 50, 0, 0, 12, 0, 0, 16, ""));
        }
        dao.addDictionaryExer(new DictionaryExercise(-1, "Rower", 7, "", 1, 2));
        dao.addDictionaryExer(new DictionaryExercise(-1, "Przysiady", 1, "", 0, 2));
        // Nothing is logged yet, so nothing is recently used, although three foods exist.
        assertEquals(0, dao.getLastUsedDictionaryFoods(10).size());

        long now = System.currentTimeMillis();
        dao.addUserFood(new UserFood(-1, 1, now, 0, 1, 100));
        // Both entries share the datetime now, so the newest-first order asserted below cannot
        // come from it; the pause separates the two writes in time.
        Thread.sleep(5);
        dao.addUserFood(new UserFood(-1, 1, now, 0, 3, 100));
        // The exercise logged is app id 2, Przysiady; Rower is never logged.
        dao.addUserExer(new UserExercise(-1, 8, now, 1, 2, 3, 10));

        // Gruszka was never logged and is left out; Śliwka, logged last, comes first.
        assertEquals(Arrays.asList("Śliwka", "Jabłko"), foodNames(dao.getLastUsedDictionaryFoods(10)));
        // A limit of 1 keeps only the newest.
        assertEquals(Arrays.asList("Śliwka"), foodNames(dao.getLastUsedDictionaryFoods(1)));
        List<DictionaryExercise> exers = dao.getLastUsedDictionaryExcercises(10);
        assertEquals(1, exers.size());
        assertEquals("Przysiady", exers.get(0).getName());
    }

    @Test
    public void bigInsertTaskStoresServerFoodsSearchably() throws Exception {
        ArrayList<DictionaryDietF> fromServer = new Gson().fromJson(
                "[{\"pk\":501,\"name\":\"Żurek\",\"type\":\"food\",\"size\":100,\"cal\":80,\"protein\":3,\"fat\":4,"
                        + "\"carb\":8,\"sat_fat\":1,\"nsat_fat\":3,\"food_cat_id\":23,\"desc\":\"zupa\"}]",
                new TypeToken<ArrayList<DictionaryDietF>>() {}.getType());
        ArrayList<DictionaryFood> local = new ArrayList<>(Arrays.asList(new DictionaryFood(502, "Barszcz", 30, 1, 0, 6, 0, 0, 23, "")));
        // Local foods go in through the constructor and the parsed server rows through the setter.
        BigInsertDictionaryAsynTask task = new BigInsertDictionaryAsynTask(context, local);
        task.setDictionaryDietF_list(fromServer);
        // get() waits for the task, so the reads below see everything it wrote.
        task.execute().get();

        dao.openToRead();
        List<DictionaryFood> found = dao.getDictionaryFoodByName(UtilsString.removeAccentsToLowerCase("zurek"));
        assertEquals(1, found.size());
        // The server's pk 501, its calories and its category survive the insert.
        assertEquals(501, found.get(0).getPk());
        assertEquals(80, found.get(0).getCal(), 0);
        assertEquals(23, found.get(0).getFood_cat_id());
        // Both lists end up stored, with the server row first.
        assertEquals(Arrays.asList("Żurek", "Barszcz"), foodNames(dao.getAllDictionaryFood()));
    }

    @Test
    public void aServerFoodBatchWithANamelessRowLeavesTheDatabaseWritable() {
        try {
            dao.bulkInsertDictionaryFood(new ArrayList<>(Arrays.asList(new DictionaryFood(601, null, 30, 1, 0, 6, 0, 0, 23, ""))));
            // Reaching this line means no exception was thrown, which fails the test.
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // The same DAO must still write after the failed batch.
        dao.addDictionaryFood(new DictionaryFood(-1, "Barszcz", 30, 1, 0, 6, 0, 0, 23, ""));
        dao.close();
        dao = new LifebitDAO(context);
        dao.openToRead();
        // A fresh DAO sees only Barszcz, so no part of the failed batch was kept.
        assertEquals(Arrays.asList("Barszcz"), foodNames(dao.getAllDictionaryFood()));
    }

    private static List<String> foodNames(List<DictionaryFood> foods) {
        List<String> names = new ArrayList<>();
        for (DictionaryFood f : foods) {
            names.add(f.getName());
        }
        return names;
    }
}
