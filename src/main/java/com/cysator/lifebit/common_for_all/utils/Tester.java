/*
 * Offers one static method that hands the activity and callback straight to
 * Synchronizer.synchronize, adding no logic of its own.
 */
package com.cysator.lifebit.common_for_all.utils;

import android.app.Activity;

import com.cysator.lifebit.common_for_all.comunication.Synchronizer;
import com.cysator.lifebit.common_for_all.interfaces.SynchronizeCallback;

public class Tester {

    public static void testSynchro(Activity activity, SynchronizeCallback synchronizeCallback){
        Synchronizer.synchronize(activity, synchronizeCallback);

    }

}
