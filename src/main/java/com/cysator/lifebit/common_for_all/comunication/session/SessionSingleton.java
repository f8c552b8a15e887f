/*
 * Holds the current session id for the whole process and keeps it in step with preferences and the
 * live REST client. setContext must be called first: without a context, setSessionId keeps the id
 * in memory only and getSessionId can return only the in-memory value. Reads prefer the in-memory
 * field and fall back to preferences.
 */
package com.cysator.lifebit.common_for_all.comunication.session;

import android.content.Context;
import android.util.Log;

import com.cysator.lifebit.application.LifebitApplication;
import com.cysator.lifebit.common_for_all.database.Prefs;

public class SessionSingleton {


    private String sessionId;

    private boolean isRightTimeToSaveSesion = false;

    private Context context;


    // THE FOLLOWING LINES ARE SOLELY USED TO PREVENT CREATION OF MULTIPLE INSTANCES OF THIS CLASS
    private static volatile SessionSingleton instance = null;

    private SessionSingleton() {
    }

    /**
     * The volatile instance field lets later callers skip the lock, and the second null check
     * stops two threads that both saw null from creating two instances.
     */
    public static SessionSingleton getInstance() {
        if (instance == null) {
            synchronized (SessionSingleton.class) {
                if (instance == null) {
                    instance = new SessionSingleton();
                }
            }
        }
        return instance;
    }


    public void setContext(Context context) {
        this.context = context;
    }

    public void setSessionId(String sessionId) {

        // instance and this are the same object, because the private constructor is called only
        // from getInstance, so both assignments set one field.
        this.instance.sessionId = sessionId;
        this.sessionId = sessionId;
        // save to preferences
        if (context != null) {
            Prefs.setSessionId(context, this.sessionId);

            // Hands the new id to the API manager's REST client as well as preferences, so the two
            // stores do not diverge.
            LifebitApplication.getApiManager(context).setSessionIdOnRestClient(sessionId);

            Log.d("tag", "SESSIONID saved in prefs AND in current rest client");
        } else {
            Log.d("tag", "CAN NOT STORE SESSIONID IN PREFERENCES, CONTEXT IN SINGLETON IS NULL");
        }
    }

    public String getSessionId() {

        String result;

        // try to retrieve from field (if null, retrieve from preferences)
        if (this.sessionId!= null) {
            result = this.instance.sessionId;
        } else {
            if (context != null) {
                result = Prefs.getSessionId(context);
                // A stored value of no_sessionid is treated the same as a missing one; the value
                // read here is not cached in the field, so each call with an empty field reads
                // preferences again.
                if (result == null || result.equals("no_sessionid")){
                    result = null;
                }
            }
            else {
                Log.d("tag", "CAN NOT GET SESSIONID FROM PREFERENCES, CONTEXT IN SINGLETON IS NULL");
                result = null;
            }
        }

        return result;
    }

    public boolean isRightTimeToSaveSesion() {
        return isRightTimeToSaveSesion;
    }

    public void setRightTimeToSaveSesion(boolean isRightTimeToSaveSesion) {
        this.isRightTimeToSaveSesion = isRightTimeToSaveSesion;
        Log.d("tag", "set right time to store ssid:" + isRightTimeToSaveSesion);
    }
}
