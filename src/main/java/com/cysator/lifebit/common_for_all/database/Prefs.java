/*
 * Keeps the app's per-user settings and session values in the Context's default SharedPreferences,
 * behind static getters and setters that all share that one store. Each setter opens an editor,
 * writes its key or keys and calls commit, which writes synchronously, so a getter called
 * afterwards sees the new value. Some values are stored in another form than the API uses: age and
 * height as decimal strings, and sex, group and user type as words or codes mapped to and from
 * ints. getWholeUserProfile reads many of these back into one UserProfile.
 */
package com.cysator.lifebit.common_for_all.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.cysator.lifebit.R;
import com.cysator.lifebit.common_for_all.model.UserProfile;
import com.cysator.lifebit.common_for_all.utils.Constants;

public final class Prefs {

    /**
     * Key names in the shared store. Code elsewhere that reads or writes the same preferences must
     * use the same strings, or the values look absent and the getters return their defaults.
     */
    private final static String FIELD_NAME                  = "user_name";
    private final static String FIELD_USER_ID               = "user_id";
    private final static String FIELD_TOKEN                 = "token";
    private final static String FIELD_SESSION_ID            = "session_id";
    private final static String FIELD_SYNC_DATE             = "synchro_date";
    private final static String FIELD_SYNC_DATE_SERVER_SIDE = "synchro_date_ss";
    private final static String FIELD_DIET_RANGE            = "diet_range";
    private final static String FIELD_ACCOUNT_TYPE          = "account_type";
    private final static String FIELD_AGE                   = "user_age";
    private final static String FIELD_GROUP                 = "user_group";
    private final static String FIELD_SEX                   = "user_sex";
    private final static String FIELD_HEIGHT                = "user_height";
    private final static String FIELD_TYPE                  = "user_type";
    private final static String FIELD_MAIN_DEVICE_ID        = "main_device_id";
    private final static String FIELD_THIS_DEVICE_ID        = "this_device_id";
    private final static String FIELD_USER_STEPS_GOAL       = "steps_goal";
    private final static String FIELD_SERVER_ADDRESS        = "server_address";

    /**
     * Values returned when a key was never written, so callers can tell "unset" by comparing
     * against them rather than checking for null. NO_SYNCHRO has the same date-time layout as a
     * stored sync timestamp.
     */
    public final static String NO_SYNCHRO       = "0000-00-00 00:00:00";
    public final static String NO_TOKEN         = "no_token";
    public final static String NO_SESSION_ID    = "no_sessionid";
    public final static String NO_DEVICE_ID     = "no_deviceid";

    //region FIRST START PREFS

    public static void setAppNotFirst(Context context){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean(context.getString(R.string.first_start),false).commit();
    }

    public static void setAppFirstRun_for_debug_only(Context context){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Writes true back, so isFirstAppRun reports a first run again, as on a fresh install.
        prefs.edit().putBoolean(context.getString(R.string.first_start),true).commit();
    }

    public static boolean isFirstAppRun (Context context){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true: on a fresh install the key is absent, so the app counts as on its
        // first run until setAppNotFirst writes false.
        return prefs.getBoolean(context.getString(R.string.first_start), true);
    }

    //endregion

    //region ACCOUNT PREFS

    public static String getName(Context context){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(FIELD_NAME, "");
    }

    public static void setName(Context context, String name){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString(FIELD_NAME, name).commit();
    }

    public static String getUserId(Context context){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to "unknown" rather than empty, so getWholeUserProfile puts that string into
        // the profile when no id was ever saved.
        return prefs.getString(FIELD_USER_ID, "unknown");
    }

    public static void setUserId(Context context, String userId){


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString(FIELD_USER_ID, userId).commit();
    }

    public static int getDietRange(Context context){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 30 when no range was saved. setDietRange stores any int as given, with no range
        // check.
        return prefs.getInt(FIELD_DIET_RANGE, 30);
    }

    public static void setDietRange(Context context, int diet_range){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putInt(FIELD_DIET_RANGE, diet_range).commit();
    }

    public static int getAccountType(Context context){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 when no account type was saved.
        return prefs.getInt(FIELD_ACCOUNT_TYPE, 0);
    }

    public static void setAccountType(Context context, int account_type){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putInt(FIELD_ACCOUNT_TYPE, account_type).commit();
    }

    public static int getAge(Context context){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        int result = 0;

        try {
            // setAge and setDownloadedPreferences store age as a string. A missing key parses "0"
            // to 0, and a stored value that does not parse is logged and also gives 0.
            result  = Integer.parseInt(prefs.getString(FIELD_AGE, "0"));
        } catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }

    public static void setAge(Context context, int age){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // String.valueOf keeps the stored form a decimal string, e.g. 34 becomes "34", which
        // getAge parses back.
        prefs.edit().putString(FIELD_AGE, String.valueOf(age)).commit();
    }

    public static int getSex(Context context){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        int result;

        // Only the exact word "female" reads as 0. A missing key defaults to "female", and any
        // other stored string, not just "male", reads as 1.
        if (prefs.getString(FIELD_SEX, "female").equals("female")){
            result = 0;
        } else {
            result = 1;
        }

        return result;
    }

    public static void setSex(Context context, int sex){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        String s_sex;
        // Only 0 maps to "female". Every other int, e.g. 2 or -1, is stored as "male" and reads
        // back as 1.
        if (sex == 0){
            s_sex   = "female";
        } else {
            s_sex   = "male";
        }

        prefs.edit().putString(FIELD_SEX, s_sex).commit();
    }

    public static int getGroup(Context context){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        int result;

        // Groups are stored as "P" plus one digit. A missing key or any other string, e.g. "P10",
        // reads as 0.
        switch (prefs.getString(FIELD_GROUP, "P0")){
            case "P0":
                result = 0;
                break;
            case "P1":
                result = 1;
                break;
            case "P2":
                result = 2;
                break;
            case "P3":
                result = 3;
                break;
            case "P4":
                result = 4;
                break;
            case "P5":
                result = 5;
                break;
            case "P6":
                result = 6;
                break;
            case "P7":
                result = 7;
                break;
            case "P8":
                result = 8;
                break;
            case "P9":
                result = 9;
                break;
            default:
                result = 0;
                break;
        }

        return result;
    }

    public static void setGroup(Context context, int group){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        String s_group;

        // Only 0 to 9 map to their own code. Any other int is stored as "P0", so setGroup(12)
        // followed by getGroup returns 0.
        switch (group){
            case 0:
                s_group = "P0";
                break;
            case 1:
                s_group = "P1";
                break;
            case 2:
                s_group = "P2";
                break;
            case 3:
                s_group = "P3";
                break;
            case 4:
                s_group = "P4";
                break;
            case 5:
                s_group = "P5";
                break;
            case 6:
                s_group = "P6";
                break;
            case 7:
                s_group = "P7";
                break;
            case 8:
                s_group = "P8";
                break;
            case 9:
                s_group = "P9";
                break;
            default:
                s_group = "P0";
                break;
        }

        prefs.edit().putString(FIELD_GROUP, s_group).commit();
    }

    public static int getHeight(Context context){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        int result = 0;

        try {
            // Uses the same string storage as age: "180" gives 180, and missing or unparsable
            // values give 0.
            result = Integer.parseInt(prefs.getString(FIELD_HEIGHT, "0"));
        } catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }

    public static void setHeight(Context context, int height){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString(FIELD_HEIGHT, String.valueOf(height)).commit();
    }

    public static String getUserType(Context context){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns the stored word itself, or "normal" when none was saved. getUserTypeInteger
        // gives the numeric form.
        return prefs.getString(FIELD_TYPE, "normal");
    }

    public static void setUserType(Context context, int userType){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        String s_type;

        // 0 and 1 get their own words, and every other int, including negatives, is stored as
        // "professional". setDownloadedPreferences instead maps codes outside 0 to 2 to "normal".
        if (userType == 0){
            s_type  = "normal";
        } else if (userType == 1){
            s_type  = "amateur";
        } else {
            s_type  = "professional";
        }

        prefs.edit().putString(FIELD_TYPE, s_type).commit();
    }

    public static int getUserTypeInteger (Context context){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        int result;

        // Reverses setUserType's words. A missing key or any unlisted word reads as 0.
        switch (prefs.getString(FIELD_TYPE, "normal")){
            case "normal":
                result  = 0;
                break;
            case "amateur":
                result  = 1;
                break;
            case "professional":
                result  = 2;
                break;
            default:
                result  = 0;
                break;
        }

        return result;
    }

    /**
     * Copies age, gender, height and pro type from a downloaded UserProfile into the same keys and
     * formats that setAge, setSex, setHeight and setUserType use, so the single getters read them
     * back. Name, id, group and diet range keep their stored values.
     */
    public static void setDownloadedPreferences (Context context, UserProfile userProfile){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        String sex, userType;

        // gender 0 means female, matching getSex/setSex
        if (userProfile.getGender() == 0){
            sex     = "female";
        } else {
            sex     = "male";
        }

        switch (userProfile.getProType()){
            case 0:
                userType = "normal";
                break;
            case 1:
                userType = "amateur";
                break;
            case 2:
                userType = "professional";
                break;
            default:
                userType = "normal";
                break;
        }

        // All four values go through one editor and one commit, so they are written together
        // rather than in four separate disk writes.
        prefs.edit()
                .putString    (FIELD_AGE, String.valueOf(userProfile.getAge()))
                .putString    (FIELD_SEX, sex)
                .putString    (FIELD_HEIGHT, String.valueOf(userProfile.getHeight()))
                .putString    (FIELD_TYPE, userType)
                .commit();
    }

    public static String getLogin(Context context){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // These two read literal keys that are not among the field constants, and no method in
        // this class writes them. Both return "" when unset.
        return prefs.getString("login", "");
    }

    public static String getPassword(Context context){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("password", "");
    }

    public static boolean isSerwerLive (Context context){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads a literal key with default true, so this reports true until false is stored under
        // "serwerSwitchKey".
        return prefs.getBoolean("serwerSwitchKey", true);
    }

    //region SERVER API PREFERENCES

    /**
     * Points every server call at another machine: scheme, host and port, e.g.
     * "http://127.0.0.1:8080"; null or "" leaves the code's addresses.
     */
    public static void setServerAddress (Context context, String address){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString(FIELD_SERVER_ADDRESS, address).commit();
    }

    /**
     * The url with its scheme, host and port replaced by the address set above, if one is set.
     */
    public static String getServerUrl (Context context, String url){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String address = prefs.getString(FIELD_SERVER_ADDRESS, "");
        return address.isEmpty() ? url : url.replaceFirst("^[a-z]+://[^/]+", address);
    }

    public static String getToken (Context context){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns NO_TOKEN when no token was stored. clearToken writes the same value, so callers
        // see one "no token" state either way.
        return prefs.getString(FIELD_TOKEN, NO_TOKEN);
    }

    public static void setToken (Context context, String token){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString(FIELD_TOKEN, token).commit();
    }

    public static void clearToken (Context context){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Stores the sentinel instead of removing the key, so getToken returns NO_TOKEN just as
        // when none was ever saved.
        prefs.edit().putString(FIELD_TOKEN, NO_TOKEN).commit();
    }

    public static String getSessionId (Context context){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // NO_SESSION_ID marks a missing session the same way NO_TOKEN does for the token.
        return prefs.getString(FIELD_SESSION_ID, NO_SESSION_ID);
    }

    public static void setSessionId (Context context, String sessionId){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString(FIELD_SESSION_ID, sessionId).commit();
    }

    //endregion

    //region SYNCHRO DATE

    public static String getLastSynchroDate (Context context){


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Reads the key twice, once for the debug log and once for the result. Returns NO_SYNCHRO
        // when no sync has been recorded.
        Log.d("tag", "LAST SYNCHRO (PREFS) GET:" + prefs.getString(FIELD_SYNC_DATE, NO_SYNCHRO));

        return prefs.getString(FIELD_SYNC_DATE, NO_SYNCHRO);
    }

    public static void setLastSynchroDate (Context context, String synchroDate){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        Log.d("tag", "LAST SYNCHRO (PREFS) SET:" + synchroDate);

        // Stores the date string as given, with no format check, so getLastSynchroDate returns
        // exactly what was passed here.
        prefs.edit().putString(FIELD_SYNC_DATE, synchroDate).commit();
    }

    /**
     * Uses its own key, so the server-side date and the local one are set and read independently
     * and may differ.
     */
    public static String getLastSynchroDate_serverSide (Context context){


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        Log.d("tag", "LAST SYNCHRO (PREFS) GET SERVER SIDE:" + prefs.getString(FIELD_SYNC_DATE_SERVER_SIDE, NO_SYNCHRO));

        return prefs.getString(FIELD_SYNC_DATE_SERVER_SIDE, NO_SYNCHRO);
    }

    public static void setLastSynchroDate_serverSide (Context context, String synchroDate){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        Log.d("tag", "LAST SYNCHRO (PREFS) SET SERVER SIDE:" + synchroDate);

        prefs.edit().putString(FIELD_SYNC_DATE_SERVER_SIDE, synchroDate).commit();
    }

    //endregion

    public static UserProfile getWholeUserProfile (Context context){

        // Each field comes from its own getter, so every unset value takes that getter's default,
        // e.g. user id "unknown", age 0, diet range 30, gender 0.
        UserProfile userProfile = new UserProfile();

        userProfile.setUserId(getUserId(context));
        userProfile.setName(getName(context));
        userProfile.setAccount_type(getAccountType(context));
        userProfile.setAge(getAge(context));
        userProfile.setDiet_range(getDietRange(context));
        userProfile.setGender(getSex(context));
        userProfile.setGroup(getGroup(context));
        userProfile.setHeight(getHeight(context));
        Log.d("tag", "setting userprofile in db from prefs: height=" + userProfile.getHeight());
        Log.d("tag", "setting protype in db from prefs: protype=" + userProfile.getProType());
        // Needs the integer form because the profile holds pro type as an int, not the stored
        // word.
        userProfile.setProType(getUserTypeInteger(context));
        Log.d("tag", "setting protype in db from prefs: protype int=" + getUserTypeInteger(context));
        // Takes the device id from the main device id, not from this device's id. It is
        // NO_DEVICE_ID when none was saved.
        userProfile.setDeviceId(getMainDeviceId(context));

        return userProfile;
    }

    public static String getMainDeviceId (Context context){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(FIELD_MAIN_DEVICE_ID, NO_DEVICE_ID);
    }

    public static void setMainDeviceId (Context context, String deviceId){


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString(FIELD_MAIN_DEVICE_ID, deviceId).commit();
    }

    public static String getThisDeviceId (Context context){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Uses a separate key from the main device id, so this device and the main device can
        // carry different ids. Reads NO_DEVICE_ID when unset.
        return prefs.getString(FIELD_THIS_DEVICE_ID, NO_DEVICE_ID);
    }

    public static void setThisDeviceId (Context context, String deviceId){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString(FIELD_THIS_DEVICE_ID, deviceId).commit();
    }

    public static int getUserStepsGoal (Context context){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // resetUserStepsGoal writes the same default back.
        return prefs.getInt(FIELD_USER_STEPS_GOAL, Constants.DEFAULT_STEPS_GOAL);
    }

    public static void setUserStepsGoal (Context context, int stepsGoal){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Stores any int as given, with no bounds check. resetUserStepsGoal puts the default back.
        prefs.edit().putInt(FIELD_USER_STEPS_GOAL, stepsGoal).commit();
    }

    public static void resetUserStepsGoal (Context context){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putInt(FIELD_USER_STEPS_GOAL, Constants.DEFAULT_STEPS_GOAL).commit();
    }




    //endregion

}
