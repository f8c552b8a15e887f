package com.cysator.lifebit.catalog;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.cysator.lifebit.common_for_all.fragments.NutritionCatalogFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Shared steps of the catalogue tests. */
class CatalogScreens {

    /** Loads the asset catalogue into the singleton with the app's own Deserializer. */
    static void loadCatalogue() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        SingletonCatalogE.getInstance().setListOfRows(Deserializer.deserialize(activity, "nowykat.xml").getList());
    }

    /** The drawer's catalogue entry: the fragment in a plain FragmentActivity. */
    static FragmentActivity hostCatalogueFragment() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new NutritionCatalogFragment()).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Runs the main looper until the condition holds (the filter works on its own thread). */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The first view of the given class in the hierarchy, or null. */
    static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view))
            return cls.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null)
                    return found;
            }
        return null;
    }
}
