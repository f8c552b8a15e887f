package com.cysator.lifebit.common_for_all.database;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cysator.lifebit.application.LifebitApplication;
import com.cysator.lifebit.diet.model.DictionaryDietF;
import com.cysator.lifebit.diet.model.db_model.DictionaryFood;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** The bulk insert helper stores the server's food items and the given rows. */
@RunWith(RobolectricTestRunner.class)
public class BigInsertDictionaryTest {

    @Test
    public void serverItemsAndRows_inserted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LifebitApplication.getApiManager(context).setLogin("u1", "token1");
        ArrayList<DictionaryDietF> fromServer = new Gson().fromJson(
                "[{\"pk\":41,\"name\":\"Jabłko\",\"cal\":52,\"carb\":14,\"food_cat_id\":16}]",
                new TypeToken<ArrayList<DictionaryDietF>>() { }.getType());
        ArrayList<DictionaryFood> rows = new ArrayList<>();
        rows.add(new DictionaryFood(42, "Chleb", 250, 8, 3, 48, 1, 2, 17, null));

        BigInsertDictionaryAsynTask task = new BigInsertDictionaryAsynTask(context, rows);
        task.setDictionaryDietF_list(fromServer);
        task.execute().get();

        LifebitDAO dao = new LifebitDAO(context);
        dao.openToRead();
        assertEquals(2, dao.getAllDictionaryFood().size());
        DictionaryFood apple = dao.getDictionaryFoodByName("jablko").get(0);
        assertEquals(41, apple.getPk());
        assertEquals(14f, apple.getCarb(), 0f);
        assertEquals(16, apple.getFood_cat_id());
        dao.close();
    }
}
