/*
 * Sets up process-wide services when the app process starts: it takes the session singleton,
 * builds the API manager, registers Crashlytics through Fabric, turns on Stetho and makes sure a
 * device id is stored in Prefs. The static accessors return the API manager and the
 * fragment-arguments holder, and create either one on first request if it is still null.
 */
package com.cysator.lifebit.application;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.facebook.stetho.Stetho;
import com.cysator.lifebit.common_for_all.comunication.APImanager;
import com.cysator.lifebit.common_for_all.comunication.session.SessionSingleton;
import com.cysator.lifebit.common_for_all.database.Prefs;
import com.cysator.lifebit.common_for_all.tempStore.FragmentsArgumentsSingleton;

import io.fabric.sdk.android.Fabric;

import java.util.UUID;

public class LifebitApplication extends Application {

    public LifebitApplication() {
        super();
    }

    private static SessionSingleton sessionSingleton;
    private static APImanager apiManager;
    private static FragmentsArgumentsSingleton fragmentsArgumentsSingleton;

    @Override
    public void onCreate() {
        super.onCreate();

        sessionSingleton = SessionSingleton.getInstance();
        apiManager = new APImanager(this);
        Fabric.with(this, new Crashlytics());

        Stetho.initializeWithDefaults(this);
        generateDeviceId();
    }

    /**
     * The string "no_deviceid" counts as "no id stored yet", and only then is a random UUID saved,
     * so the same id is kept on later launches.
     */
    private void generateDeviceId() {
        if(Prefs.getThisDeviceId(this).equals("no_deviceid")) {
            String id =  UUID.randomUUID().toString();
            Prefs.setThisDeviceId(this, id);
        }
    }


    /**
     * The context is used only when no manager exists yet; once onCreate has run, the stored
     * manager is returned and ctx is ignored.
     */
    public static APImanager getApiManager(Context ctx) {

        return apiManager == null ? apiManager = new APImanager(ctx) : apiManager;
    }

    public static FragmentsArgumentsSingleton getFragmentsArgumentsSingleton() {

        return fragmentsArgumentsSingleton == null ? fragmentsArgumentsSingleton = new FragmentsArgumentsSingleton() : fragmentsArgumentsSingleton;
    }
}
