package com.cysator.lifebit.diet.screens;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cysator.lifebit.R;
import com.cysator.lifebit.application.LifebitApplication;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.common_for_all.utils.Tools;
import com.cysator.lifebit.diet.model.db_model.DictionaryCategory;
import com.cysator.lifebit.diet.model.db_model.DictionaryExercise;
import com.cysator.lifebit.diet.model.db_model.DictionaryFood;
import com.cysator.lifebit.diet.model.db_model.EventDayCategory;
import com.cysator.lifebit.diet.model.db_model.UserExercise;
import com.cysator.lifebit.diet.model.db_model.UserFood;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;

/**
 * The diet screens' data, stored through the app's own LifebitDAO as the dictionary sync and the
 * log screens store it, and small view helpers for the screen tests.
 */
public final class DietData {

    /** event categories (server ids): two meals and one activity */
    public static final int BREAKFAST = 11, DINNER = 12, TRAINING = 21;
    /** dictionary categories (server ids) */
    public static final int FRUIT = 16, POULTRY = 9, SPORT = 30;
    public static final String NOW = Tools.getDateAsServerFormattedString(new Date());

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static LifebitDAO dao() {
        LifebitDAO dao = new LifebitDAO(app());
        dao.openToWrite();
        return dao;
    }

    /** a logged-in user and the categories as the dictionary sync stores them */
    public static void categories() {
        eventCategories();
        LifebitDAO dao = dao();
        dao.addDictCategory(new DictionaryCategory(FRUIT, "food", "Owoce"));
        dao.addDictCategory(new DictionaryCategory(POULTRY, "food", "Drób"));
        dao.addDictCategory(new DictionaryCategory(SPORT, "exer", "Sport"));
        dao.close();
    }

    /** a logged-in user and the log's event categories, no dictionary category yet */
    public static void eventCategories() {
        LifebitApplication.getApiManager(app()).setLogin("7", "token");
        LifebitDAO dao = dao();
        dao.addEventCategory(new EventDayCategory(BREAKFAST, "Śniadanie", "b", 1));
        dao.addEventCategory(new EventDayCategory(DINNER, "Obiad", "d", 1));
        dao.addEventCategory(new EventDayCategory(TRAINING, "Trening", "t", 2));
        dao.close();
    }

    /** a dictionary food (per 100 g); returns its app id */
    public static int food(String name, float cal, float protein, float fat, float carb, String desc) {
        LifebitDAO dao = dao();
        dao.addDictionaryFood(new DictionaryFood(-1, name, cal, protein, fat, carb, 0, 0, FRUIT, desc));
        int id = dao.getLastRecordId_DictionaryFood();
        dao.close();
        return id;
    }

    /** a dictionary exercise (mtype 0: kcal per repeat, 1: kcal per hour); returns its app id */
    public static int exercise(String name, float cal, int mtype) {
        LifebitDAO dao = dao();
        dao.addDictionaryExer(new DictionaryExercise(-1, name, cal, "", mtype, SPORT));
        int id = dao.getLastRecordId_DictionaryExcercise();
        dao.close();
        return id;
    }

    public static void logFood(int event, int food, int size) {
        LifebitDAO dao = dao();
        dao.addUserFood(new UserFood(-1, event, System.currentTimeMillis(), 0, food, size));
        dao.close();
    }

    public static void logExercise(int event, int exercise, int series, int repeats) {
        LifebitDAO dao = dao();
        dao.addUserExer(new UserExercise(-1, event, System.currentTimeMillis(), 1, exercise, series, repeats));
        dao.close();
    }

    public static List<UserFood> userFood() {
        LifebitDAO dao = dao();
        List<UserFood> list = dao.getAllUserFood();
        dao.close();
        return list;
    }

    public static List<UserExercise> userExercises() {
        LifebitDAO dao = dao();
        List<UserExercise> list = dao.getAllUserExercise();
        dao.close();
        return list;
    }

    public static List<DictionaryFood> dictionaryFood() {
        LifebitDAO dao = dao();
        List<DictionaryFood> list = dao.getAllDictionaryFood();
        dao.close();
        return list;
    }

    public static List<DictionaryExercise> dictionaryExercises() {
        LifebitDAO dao = dao();
        List<DictionaryExercise> list = dao.getAllDictionaryExcercises();
        dao.close();
        return list;
    }

    /** runs the main looper until the app's background work (AsyncTask, Filter) has shown its result */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("the screen did not show the result");
    }

    /** text of the view found by the ids in turn (a row, then a view in it) */
    public static String text(View root, int... ids) {
        for (int id : ids) {
            root = root.findViewById(id);
        }
        return ((TextView) root).getText().toString();
    }

    /** types into the edit field of the given form row */
    public static void type(View root, int row, String text) {
        ((EditText) root.findViewById(row).findViewById(R.id.etRight)).setText(text);
    }
}
