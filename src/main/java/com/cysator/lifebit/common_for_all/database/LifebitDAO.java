/*
 * Stores and reads the app's local SQLite data: weight and blood-pressure measurements, food and
 * exercise dictionaries, logged food and exercise entries, event and food categories, user
 * profiles, image holders and daily steps. A caller creates one instance, opens it with
 * openToWrite or openToRead, runs queries and writers on the shared mDb handle, then calls close.
 * Nearly every row is tagged with, and filtered by, the user id captured in the constructor. Most
 * tables keep a local app id next to a server id and creation or update timestamps in epoch
 * milliseconds, and the *NotSynchronized queries compare those timestamps with a caller-supplied
 * last-synchronisation time. The join methods combine logged entries with their dictionary rows
 * into two parallel lists for a day, an event category or a half-year window.
 */
package com.cysator.lifebit.common_for_all.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.cysator.lifebit.application.LifebitApplication;
import com.cysator.lifebit.bpmonitor.MeasurementBP;
import com.cysator.lifebit.common_for_all.model.UserProfile;
import com.cysator.lifebit.common_for_all.utils.Constants;
import com.cysator.lifebit.common_for_all.utils.Tools;
import com.cysator.lifebit.diet.model.DictionaryDiet;
import com.cysator.lifebit.diet.model.ItemDictionaryDiet;
import com.cysator.lifebit.diet.model.UserDiet;
import com.cysator.lifebit.diet.model.db_model.DictionaryCategory;
import com.cysator.lifebit.diet.model.db_model.DictionaryExercise;
import com.cysator.lifebit.diet.model.db_model.DictionaryFood;
import com.cysator.lifebit.diet.model.db_model.EventDayCategory;
import com.cysator.lifebit.diet.model.db_model.ImageCategoryHolder;
import com.cysator.lifebit.diet.model.db_model.UserExercise;
import com.cysator.lifebit.diet.model.db_model.UserFood;
import com.cysator.lifebit.diet.utils.UtilsDate;
import com.cysator.lifebit.diet.utils.UtilsString;
import com.cysator.lifebit.steps.StepsDailyDBModel;
import com.cysator.lifebit.weight.model.Measurement;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import static com.cysator.lifebit.common_for_all.utils.Tools.getDateEndOfGivenDay;
import static com.cysator.lifebit.common_for_all.utils.Tools.getDateStartOfGivenDay;

/**
 * Implements Closeable so it can be used in try-with-resources. close releases only the handle
 * taken by the open methods; the helper itself is never closed here.
 */
public class LifebitDAO implements Closeable {

    /**
     * Helper that creates the database handles; built once per DAO in the constructor.
     */
    private LifebitDatabaseHelper mHelper;
    /**
     * Shared by every method and null until openToWrite or openToRead runs, so any query or write
     * before opening fails with a NullPointerException. The most recent open call replaces the
     * previous handle.
     */
    private SQLiteDatabase mDb;
    /**
     * Captured once at construction and never refreshed. A DAO that outlives a change of the
     * logged-in user keeps reading and writing the earlier user's rows.
     */
    private String currentUserId;

    public LifebitDAO(Context context) {
        mHelper = new LifebitDatabaseHelper(context);
        currentUserId = LifebitApplication.getApiManager(context).getCurrentUserId();
        // Without a logged-in user the rows go under this fallback id, which keeps every userid
        // bind non-null. Those rows never show up for a real user id.
        if(currentUserId==null) {
            currentUserId = "unknown_user";
        }
    }

    /**
     * Every insert, update, delete and table rebuild in this class needs the writable handle.
     */
    public void openToWrite() throws SQLException {
        mDb = mHelper.getWritableDatabase();
    }

    /**
     * Enough for the get* queries. The writers need openToWrite.
     */
    public void openToRead() throws SQLException {
        mDb = mHelper.getReadableDatabase();
    }

    public void close() {
        // Does nothing when neither open method was ever called.
        if (mDb != null) {
            mDb.close();
        }
    }

		/* measurements stuff */

    public List<Measurement> getAllMeasurements() {
        // Sorts on the stored taken text, which createMeasurement writes in ISO format.
        Cursor cursor = mDb.rawQuery("SELECT * FROM measurements WHERE userid=?  ORDER BY taken DESC", new String[]{currentUserId});
        // The capacity is the count of all the user's rows, although the date check below may drop
        // some of them.
        List<Measurement> measurements = new ArrayList<>(cursor.getCount());
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            String date;
            date = cursor.getString(cursor.getColumnIndex("taken"));
            // Parses the taken text with the shared server-format parser so that it can be
            // compared with the epoch-millisecond window bounds.
            Long datemilis = Tools.getDateLongFromServerFormattedString(date);
            // Keeps a row only when halfYearBefore <= taken < halfYearLater: the lower bound is
            // inclusive and the upper exclusive. For example, with bounds 1000 and 5000 a row at
            // 1000 is kept and a row at 5000 is dropped.
            if( (datemilis < UtilsDate.getDateHalfYearLater()) && (datemilis >= UtilsDate.getDateHalfYearBefore()) ) {
                // cursorToMeasurement reads the row under the cursor by position, so it must run
                // before moveToNext.
                Measurement measurement = cursorToMeasurement(cursor);
                measurements.add(measurement);
            }
            cursor.moveToNext();
        }
        cursor.close();

        return measurements;
    }

    public List<Measurement> getUnsentMeasurements() {
        // Status 2 means sent, because markMeasurementsSent writes exactly that value. Any other
        // status counts as unsent. Unlike getAllMeasurements there is no date window.
        Cursor cursor = mDb.rawQuery("SELECT * FROM measurements WHERE status != 2 AND userid=?", new String[]{currentUserId});
        List<Measurement> measurements = new ArrayList<>(cursor.getCount());
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            Measurement measurement = cursorToMeasurement(cursor);
            measurements.add(measurement);
            cursor.moveToNext();
        }
        cursor.close();

        return measurements;
    }

    public void markMeasurementsSent() {
        // Marks every unsent row of this user, not only the rows an earlier getUnsentMeasurements
        // returned. Call it right after a successful upload with no inserts in between, or a newer
        // measurement will be marked without ever having been fetched.
        mDb.execSQL("UPDATE measurements SET status = 2 WHERE status != 2 AND userid=?", new Object[]{currentUserId});
    }

    /** Marks only the given rows, the ones an upload carried; rows saved since stay unsent. */
    public void markMeasurementsSent(List<Measurement> sent) {
        for (Measurement measurement : sent)
            mDb.execSQL("UPDATE measurements SET status = 2 WHERE id=?", new Object[]{measurement.getId()});
    }

    public void createMeasurement(Measurement measurement) {
        ContentValues values = new ContentValues(6);

        // ISODateTimeFormat.dateTime prints date, time with milliseconds and offset.
        // cursorToMeasurement parses that text back with new DateTime(String).
        DateTimeFormatter fmt = ISODateTimeFormat.dateTime();

        values.put("taken", fmt.print(measurement.getTaken()));
        values.put("totalMass", measurement.getTotalMass());
        values.put("fatPercentage", measurement.getFatPercentage());
        values.put("boneMass", measurement.getBoneMass());
        values.put("muscleMass", measurement.getMuscleMass());
        values.put("waterPercentage", measurement.getWaterPercentage());
        values.put("bmi", measurement.getBmi());
        values.put("fatLevel", measurement.getVisceralFatLevel());
        values.put("bmr", measurement.getmBMR());

        values.put("status", measurement.getStatus());
        // The userid is always the DAO's user; any user id held by the measurement object is
        // ignored.
        values.put("userid", currentUserId);

        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, and that
        // value is copied into the measurement either way.
        long id = mDb.insert("measurements", null, values);
        measurement.setId(id);
    }

    /**
     * Reads by position, so it relies on SELECT * returning id, taken, totalMass, fatPercentage,
     * boneMass, muscleMass, waterPercentage, bmi, fatLevel, bmr, status and userid in that order.
     * Adding or reordering columns shifts every value after the change.
     */
    private Measurement cursorToMeasurement(Cursor cursor) {
        Measurement measurement = new Measurement();
        int col = 0;

        measurement.setId(cursor.getLong(col++));
        measurement.setTaken(new DateTime(cursor.getString(col++)));
        measurement.setTotalMass(cursor.getInt(col++));
        measurement.setFatPercentage(cursor.getInt(col++));
        measurement.setBoneMass(cursor.getInt(col++));
        measurement.setMuscleMass(cursor.getInt(col++));
        measurement.setWaterPercentage(cursor.getInt(col++));
        measurement.setBmi(cursor.getInt(col++));
        measurement.setVisceralFatLevel(cursor.getInt(col++));

        measurement.setmBMR(cursor.getInt(col++));
        measurement.setStatus(cursor.getInt(col++));
        measurement.setUserId(cursor.getString(col++));

        return measurement;
    }

    public int getMeasurementCount() {
        int count = 0;
        // Counts only measurements inside the half-year window, because it goes through
        // getAllMeasurements rather than counting table rows. That means every row is loaded and
        // parsed just to get the count.
        List<Measurement> currentUserMeasurements = getAllMeasurements();
        if (currentUserMeasurements != null && currentUserMeasurements.size() != 0) {
            count = currentUserMeasurements.size();
        } else {
            count = 0;
        }
        return count;
    }

    /* blood pressure stuff */
    public List<MeasurementBP> getAllMeasurementsBP() {
        // Applies the same half-year filter as getAllMeasurements, here to blood-pressure rows.
        Cursor cursor = mDb.rawQuery("SELECT * FROM measure_bp WHERE userid=? ORDER BY taken DESC", new String[]{currentUserId});
        List<MeasurementBP> measurements = new ArrayList<>(cursor.getCount());
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            String date;
            date = cursor.getString(cursor.getColumnIndex("taken"));
            Long datemilis = Tools.getDateLongFromServerFormattedString(date);
            // Uses the same bounds as the weight list: lower inclusive, upper exclusive.
            if( (datemilis < UtilsDate.getDateHalfYearLater()) && (datemilis >= UtilsDate.getDateHalfYearBefore()) ) {
                MeasurementBP measurement = cursorToMeasurementBP(cursor);
                measurements.add(measurement);
            }
            cursor.moveToNext();
        }
        cursor.close();

        return measurements;
    }

    /**
     * Positional read that assumes the column order id, taken, sys, dia, pul, status, userid.
     */
    private MeasurementBP cursorToMeasurementBP(Cursor cursor) {
        MeasurementBP measurement = new MeasurementBP();
        int col = 0;
        measurement.setId(cursor.getLong(col++));
        measurement.setTaken(new DateTime(cursor.getString(col++)));
        measurement.setSys(cursor.getInt(col++));
        measurement.setDia(cursor.getInt(col++));
        measurement.setPul(cursor.getInt(col++));
        measurement.setStatus(cursor.getInt(col++));
        measurement.setUserId(cursor.getString(col++));
        return measurement;
    }

    public List<MeasurementBP> getUnsentMeasurementsBP() {
        // Uses the same status-2 rule as getUnsentMeasurements, with no date window.
        Cursor cursor = mDb.rawQuery("SELECT * FROM measure_bp WHERE status != 2 AND userid=?", new String[]{currentUserId});
        List<MeasurementBP> measurements = new ArrayList<>(cursor.getCount());
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            MeasurementBP measurement = cursorToMeasurementBP(cursor);
            measurements.add(measurement);
            cursor.moveToNext();
        }
        cursor.close();

        return measurements;
    }

    public void markMeasurementsBPSent() {
        // Same rule as markMeasurementsSent: it marks every unsent blood-pressure row of this
        // user, including rows that were never fetched.
        mDb.execSQL("UPDATE measure_bp SET status = 2 WHERE status != 2 AND userid=?", new Object[]{currentUserId});
    }

    /** Marks only the given blood-pressure rows, as markMeasurementsSent(List) does. */
    public void markMeasurementsBPSent(List<MeasurementBP> sent) {
        for (MeasurementBP measurement : sent)
            mDb.execSQL("UPDATE measure_bp SET status = 2 WHERE id=?", new Object[]{measurement.getId()});
    }

    public void createMeasurementBP(MeasurementBP measurement) {
        ContentValues values = new ContentValues(6);

        DateTimeFormatter fmt = ISODateTimeFormat.dateTime();

        // Stores taken as ISO text, the same as weight measurements, so both tables go through the
        // same date parsing when listed.
        values.put("taken", fmt.print(measurement.getTaken()));
        values.put("sys", measurement.getSys());
        values.put("dia", measurement.getDia());
        values.put("pul", measurement.getPul());

        values.put("status", measurement.getStatus());
        values.put("userid", currentUserId);

        // The id stored on the object is -1 if the insert fails.
        long id = mDb.insert("measure_bp", null, values);
        measurement.setId(id);
    }

    public int getMeasurementBPCount() {
        int count = 0;
        // The count covers only the half-year window, not the whole table.
        List<MeasurementBP> currentUserMeasurements = getAllMeasurementsBP();
        if (currentUserMeasurements != null && currentUserMeasurements.size() != 0) {
            count = currentUserMeasurements.size();
        } else {
            count = 0;
        }
        return count;
    }

		/* dictionary food stuff */
    public void addDictionaryFood(DictionaryFood dictionaryFood){

        // Single-row insert. insertOrThrow raises SQLException on a constraint failure instead of
        // returning -1.
        ContentValues values = new ContentValues();
        values.put("id_server", dictionaryFood.getPk());
        values.put("name", dictionaryFood.getName());
        // Search column holding the name after UtilsString.removeAccentsToLowerCase;
        // getDictionaryFoodByName matches against this column.
        values.put("name_no_accents", UtilsString.removeAccentsToLowerCase(dictionaryFood.getName()));
        values.put("calorie", dictionaryFood.getCal());
        values.put("protein", dictionaryFood.getProtein());
        values.put("carb", dictionaryFood.getCarb());
        values.put("fat", dictionaryFood.getFat());
        values.put("satfat", dictionaryFood.getSat_fat());
        values.put("nsatfat", dictionaryFood.getNsat_fat());
        values.put("category_id", dictionaryFood.getFood_cat_id());
        // setDatetimeLastAddedOnDictionaryFood changes this value later, and
        // getLastUsedDictionaryFoods lists only rows where it is above 0.
        values.put("date_lastadded", dictionaryFood.getDateLastAdded());

        values.put("userid", currentUserId);
        // Stamped with the current time, so the row is returned by
        // getDictionaryFoodNotSynchronized for any earlier sync time.
        values.put("date_updated", new Date().getTime());
        values.put("description", dictionaryFood.getDescription());

        mDb.insertOrThrow("dictionary_food", null, values);
    }

    public void bulkInsertDictionaryFood(ArrayList<DictionaryFood> dictionaryFoodList) {

        // A null list is only logged and nothing is inserted. An empty list runs an empty
        // transaction.
        if(dictionaryFoodList ==null) {
            Log.d("tag", "LifebitDao - dictionary food list is null!");
        }
        else {
            StringBuilder sqlBuilder = new StringBuilder();
            sqlBuilder.append("INSERT INTO dictionary_food");
            sqlBuilder.append("(");
            sqlBuilder.append("id_server, ");
            sqlBuilder.append("name, ");
            sqlBuilder.append("name_no_accents, ");
            sqlBuilder.append("calorie, ");
            sqlBuilder.append("protein, ");
            sqlBuilder.append("carb, ");
            sqlBuilder.append("fat, ");
            sqlBuilder.append("satfat, ");
            sqlBuilder.append("nsatfat, ");
            sqlBuilder.append("category_id, ");
            sqlBuilder.append("date_lastadded, ");
            sqlBuilder.append("userid, ");
            sqlBuilder.append("date_updated, ");
            sqlBuilder.append("description) ");
            // The 14 placeholders match the 14 columns above in order. A new column needs both a
            // placeholder and a matching bind index below.
            sqlBuilder.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?);");

            String sql = sqlBuilder.toString();
            // Compiled once and reused for each row. clearBindings at the top of the loop drops
            // the previous row's values.
            SQLiteStatement statement = mDb.compileStatement(sql);
            // The whole list is committed as one unit through setTransactionSuccessful after the
            // loop; a failing row rolls it all back.
            mDb.beginTransaction();
            try {
            for (DictionaryFood food : dictionaryFoodList) {
                statement.clearBindings();

                statement.bindLong(1, food.getPk());
                statement.bindString(2, food.getName());
                statement.bindString(3, UtilsString.removeAccentsToLowerCase(food.getName()));
                statement.bindDouble(4, food.getCal());
                statement.bindDouble(5, food.getProtein());
                statement.bindDouble(6, food.getCarb());
                statement.bindDouble(7, food.getFat());
                statement.bindDouble(8, food.getSat_fat());
                statement.bindDouble(9, food.getNsat_fat());
                statement.bindLong(10, food.getFood_cat_id());
                statement.bindLong(11, food.getDateLastAdded());
                statement.bindString(12, currentUserId);
                // Each row takes its own current time, so stamps inside one batch can differ by a
                // few milliseconds.
                statement.bindLong(13, new Date().getTime());
                // SQLiteStatement.bindString rejects null, so a missing description is stored as
                // empty text.
                if(food.getDescription()!=null)
                    statement.bindString(14, food.getDescription());
                else
                    statement.bindString(14, new String());

                statement.execute();
            }
            mDb.setTransactionSuccessful();
            } finally {
            mDb.endTransaction();
            }
        }
    }

	public int updateDictionaryFoodByServerId(DictionaryFood dictionaryFood) {
		// Matches this user's row by server id. It rewrites name with its search column,
		// nutrients, category and description, but leaves id_server and date_lastadded alone.
		Log.d("tag", "updating dict food to " + dictionaryFood.getCal());
		ContentValues values = new ContentValues();
		values.put("name", dictionaryFood.getName());
		values.put("name_no_accents", UtilsString.removeAccentsToLowerCase(dictionaryFood.getName()));
		values.put("calorie", dictionaryFood.getCal());
		values.put("protein", dictionaryFood.getProtein());
		values.put("carb", dictionaryFood.getCarb());
		values.put("fat", dictionaryFood.getFat());
		values.put("satfat", dictionaryFood.getSat_fat());
		values.put("nsatfat", dictionaryFood.getNsat_fat());
		values.put("category_id", dictionaryFood.getFood_cat_id());

		values.put("userid", currentUserId);
		values.put("date_updated", new Date().getTime());
		values.put("description", dictionaryFood.getDescription());

		// Returns the number of rows changed; 0 means no local row of this user had that server
		// id.
		return mDb.update("dictionary_food", values,
				"userid=? AND id_server=" + dictionaryFood.getPk(), new String[]{currentUserId});
	}

	public int updateDictionaryFoodByAppId(int appId, int newServerId) {

		// Attaches a server id to a row created locally and found by its app id.
		Log.d("tag", "updating dict food (appId="+appId+"): serverId := " + newServerId);

		ContentValues values = new ContentValues();
		values.put("id_server", newServerId);
		// Refreshing date_updated makes the row match getDictionaryFoodNotSynchronized again for
		// any sync time before now.
		values.put("date_updated", new Date().getTime());

		return mDb.update("dictionary_food", values,
				"userid=? AND id=" + appId, new String[]{currentUserId});
	}

    public DictionaryFood getDictionaryFoodByIdApp(int idApp) {
        // The object created here is always replaced, either by the parsed row or by null.
        DictionaryFood dictionaryFood = new DictionaryFood();
        String query = "SELECT * FROM dictionary_food" +
                " WHERE id = " + idApp +
                " AND userid=?";
        Cursor cursor = mDb.rawQuery(query, new String[]{currentUserId});
        // Returns null when no row matches.
        if (cursor.moveToFirst()) {
            cursor.moveToFirst();
            dictionaryFood = parseCursorDictionaryFood(cursor);
        } else {
            dictionaryFood = null;
        }
        cursor.close();
        return dictionaryFood;
    }

    private DictionaryFood parseCursorDictionaryFood(Cursor cursor) {
        DictionaryFood dictionaryFood = new DictionaryFood();
        // Reads columns by name, so unlike cursorToMeasurement it does not depend on column order.
        dictionaryFood.setApp_pk(cursor.getInt(cursor.getColumnIndex("id")));
        dictionaryFood.setPk(cursor.getInt(cursor.getColumnIndex("id_server")));
        dictionaryFood.setName(cursor.getString(cursor.getColumnIndex("name")));
        dictionaryFood.setNameNoAccent(cursor.getString(cursor.getColumnIndex("name_no_accents")));
        dictionaryFood.setCal(cursor.getFloat(cursor.getColumnIndex("calorie")));
        dictionaryFood.setProtein(cursor.getFloat(cursor.getColumnIndex("protein")));
        dictionaryFood.setCarb(cursor.getFloat(cursor.getColumnIndex("carb")));
        dictionaryFood.setFat(cursor.getFloat(cursor.getColumnIndex("fat")));
        dictionaryFood.setSat_fat(cursor.getFloat(cursor.getColumnIndex("satfat")));
        dictionaryFood.setNsat_fat(cursor.getFloat(cursor.getColumnIndex("nsatfat")));
        dictionaryFood.setFood_cat_id(cursor.getInt(cursor.getColumnIndex("category_id")));
        dictionaryFood.setDateLastAdded(cursor.getLong(cursor.getColumnIndex("date_lastadded")));
        dictionaryFood.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
        dictionaryFood.setDateUpdated(cursor.getLong(cursor.getColumnIndex("date_updated")));
        dictionaryFood.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        return dictionaryFood;
    }

    public DictionaryFood getDictionaryFoodByIdServer(int idServer) {
        DictionaryFood dictionaryFood = new DictionaryFood();
        String query = "SELECT * FROM dictionary_food" +
                " WHERE id_server = " + idServer +
                " AND userid=?";
        Cursor cursor = mDb.rawQuery(query, new String[]{currentUserId});
        // If several rows share the server id, only the first row the query returns is used.
        if (cursor.moveToFirst()) {
            cursor.moveToFirst();
            dictionaryFood = parseCursorDictionaryFood(cursor);
        } else {
            dictionaryFood = null;
        }
        cursor.close();
        return dictionaryFood;
    }

    public List<DictionaryFood> getDictionaryFoodNotSynchronized(long lastSynchroDate) {

        ArrayList<DictionaryFood> foodList = new ArrayList<>();

        // Compares epoch milliseconds strictly, so a row stamped exactly at lastSynchroDate is
        // left out.
        String query = "SELECT * FROM dictionary_food" +
                " WHERE date_updated > " + lastSynchroDate +
                " AND userid=?";
        Cursor cursor = mDb.rawQuery(query, new String[]{currentUserId});
        while(cursor.moveToNext()){
            DictionaryFood dictionaryFood = parseCursorDictionaryFood(cursor);
            foodList.add(dictionaryFood);
        }
        cursor.close();
        return foodList;
    }

    public List<DictionaryFood> getLastUsedDictionaryFoods(int rows) {

        ArrayList<DictionaryFood> foodList = new ArrayList<>();

        // Rows never used keep date_lastadded 0 and are excluded; the rest come most recently used
        // first.
        String query = "SELECT * FROM dictionary_food" +
                " WHERE date_lastadded > 0" +
                " AND userid=?" +
                " ORDER BY date_lastadded DESC";
        Cursor cursor = mDb.rawQuery(query, new String[]{currentUserId});

        // The counter drops once per row and the loop stops when it reaches 0, so rows=3 returns
        // at most 3 foods. With rows 0 or negative the counter never hits 0 and every matching row
        // is returned.
        int counter = rows;
        while (cursor.moveToNext()) {
            --counter;

            DictionaryFood dictionaryFood = parseCursorDictionaryFood(cursor);
            foodList.add(dictionaryFood);

            if (counter == 0) {
                break;
            }
        }
        return foodList;
    }


    public List<DictionaryFood> getAllDictionaryFood() {

        ArrayList<DictionaryFood> foodList = new ArrayList<>();

        String query = "SELECT * FROM dictionary_food" +
                " WHERE userid=?";
        Cursor cursor = mDb.rawQuery(query, new String[]{currentUserId});
        while(cursor.moveToNext()){
            DictionaryFood dictionaryFood = parseCursorDictionaryFood(cursor);
            foodList.add(dictionaryFood);
        }
        return foodList;
    }

    public List<DictionaryFood> getDictionaryFoodByName(String name) {

        ArrayList<DictionaryFood> foodList = new ArrayList<>();

        String query = "SELECT * FROM dictionary_food" +
                " WHERE name_no_accents LIKE ?" +
                " AND userid=?";

        // The name is wrapped as %name% and compared with the normalised column. Callers must pass
        // text already stripped of accents for accented names to match, and any % or _ inside name
        // act as wildcards.
        Cursor cursor = mDb.rawQuery(query, new String[]{"%" + name + "%", currentUserId});
        while(cursor.moveToNext()){
            DictionaryFood dictionaryFood = parseCursorDictionaryFood(cursor);
            foodList.add(dictionaryFood);
        }
        return foodList;
    }

    public List<DictionaryFood> getAllDictionaryFood_everyUser() {

        ArrayList<DictionaryFood> foodList = new ArrayList<>();

        // No userid filter: returns the foods of every user.
        String query = "SELECT * FROM dictionary_food";
        Cursor cursor = mDb.rawQuery(query, new String[0]);
        while(cursor.moveToNext()){
            DictionaryFood dictionaryFood = parseCursorDictionaryFood(cursor);
            foodList.add(dictionaryFood);
        }
        return foodList;
    }

    public int setDatetimeLastAddedOnDictionaryFood(int id, long datetime) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("date_lastadded", datetime);
        // Matches by app id only, with no user filter, and returns the number of rows changed.
        // addUserFood treats a result below 1 as a failed stamp.
        return mDb.update("dictionary_food", contentValues, "id=" + id, null);
    }

    public int getLastRecordId_DictionaryFood() {
        // queryNumEntries counts every row of the table across all users. The count equals the
        // highest id only when ids run from 1 to n without gaps.
        int numRows = (int) DatabaseUtils.queryNumEntries(mDb, "dictionary_food");
        int lastId = numRows;
        Log.d("tag", "last record dictionary food id:" + lastId);
        return lastId;
    }

		/* dictionary exer stuff */
    public void addDictionaryExer(DictionaryExercise dictionaryExercise){

        // For exercises, date_created serves as the change stamp; both update methods rewrite it,
        // whereas foods keep a separate date_updated.
        ContentValues values = new ContentValues();
        values.put("id_server", dictionaryExercise.getPk());
        values.put("name", dictionaryExercise.getName());
        // Same normalised search column as for foods, used by getDictionaryExcercisesByName.
        values.put("name_no_accents", UtilsString.removeAccentsToLowerCase(dictionaryExercise.getName()));
        values.put("calorie", dictionaryExercise.getCal());
        values.put("description", dictionaryExercise.getDesc());
        values.put("m_type", dictionaryExercise.getMtype());
        values.put("category_id", dictionaryExercise.getExer_cat_id());
        values.put("date_lastadded", dictionaryExercise.getDateLastAdded());

        values.put("userid", currentUserId);
        values.put("date_created", new Date().getTime());

        mDb.insertOrThrow("dictionary_exercise", null, values);
    }


    public void bulkInsertDictionaryExercise(ArrayList<DictionaryExercise> dictionaryExcerciseList) {

        // A null list is only logged. The log text names food, but this is the exercise path.
        if(dictionaryExcerciseList ==null) {
            Log.d("tag", "LifebitDao - dictionary food list is null!");
        }
        else {
            StringBuilder sqlBuilder = new StringBuilder();
            sqlBuilder.append("INSERT INTO dictionary_exercise");
            sqlBuilder.append("(");
            sqlBuilder.append("id_server, ");
            sqlBuilder.append("name, ");
            sqlBuilder.append("name_no_accents, ");
            sqlBuilder.append("calorie, ");
            sqlBuilder.append("description, ");
            sqlBuilder.append("m_type, ");
            sqlBuilder.append("category_id, ");
            sqlBuilder.append("date_lastadded, ");
            sqlBuilder.append("userid, ");
            sqlBuilder.append("date_created) ");
            // Ten placeholders for the ten columns listed, bound in the same order below.
            sqlBuilder.append(" VALUES (?,?,?,?,?,?,?,?,?,?);");

            String sql = sqlBuilder.toString();
            SQLiteStatement statement = mDb.compileStatement(sql);
            // Uses the same single-transaction, reused-statement pattern as
            // bulkInsertDictionaryFood.
            mDb.beginTransaction();
            try {
            for (DictionaryExercise dictionaryExercise : dictionaryExcerciseList) {
                statement.clearBindings();

                statement.bindLong(1, dictionaryExercise.getPk());
                statement.bindString(2, dictionaryExercise.getName());
                statement.bindString(3, UtilsString.removeAccentsToLowerCase(dictionaryExercise.getName()));
                statement.bindDouble(4, dictionaryExercise.getCal());
                statement.bindString(5, dictionaryExercise.getDesc() != null ? dictionaryExercise.getDesc() : "");
                statement.bindLong(6, dictionaryExercise.getMtype());
                statement.bindLong(7, dictionaryExercise.getExer_cat_id());
                statement.bindLong(8, dictionaryExercise.getDateLastAdded());
                statement.bindString(9, currentUserId);
                // date_created gets the current time per row, which also makes new rows match
                // getDictionaryExcerciseNotSynchronized.
                statement.bindLong(10, new Date().getTime());
                statement.execute();
            }
            mDb.setTransactionSuccessful();
            } finally {
            mDb.endTransaction();
            }
        }
    }

    public DictionaryExercise getDictionaryExcerciseByIdApp(int idApp) {
        DictionaryExercise dictionaryExercise = new DictionaryExercise();
        String query = "SELECT * FROM dictionary_exercise" +
                " WHERE id = " + idApp +
                " AND userid=?";
        Cursor cursor = mDb.rawQuery(query, new String[]{currentUserId});
        // Returns null when absent. The cursor is closed only when a row was found.
        if (cursor.moveToFirst()) {
            dictionaryExercise = parseCursorDictionaryExcercise(cursor);
            cursor.close();
        } else {
            dictionaryExercise = null;
        }
        return dictionaryExercise;
    }

    private DictionaryExercise parseCursorDictionaryExcercise(Cursor cursor) {
        DictionaryExercise dictionaryExercise = new DictionaryExercise();
        dictionaryExercise.setApp_pk(cursor.getInt(cursor.getColumnIndex("id")));
        dictionaryExercise.setPk(cursor.getInt(cursor.getColumnIndex("id_server")));
        dictionaryExercise.setName(cursor.getString(cursor.getColumnIndex("name")));
        dictionaryExercise.setNameNoAccents(cursor.getString(cursor.getColumnIndex("name_no_accents")));
        dictionaryExercise.setCal(cursor.getFloat(cursor.getColumnIndex("calorie")));
        dictionaryExercise.setDesc(cursor.getString(cursor.getColumnIndex("description")));
        dictionaryExercise.setMtype(cursor.getInt(cursor.getColumnIndex("m_type")));
        dictionaryExercise.setExer_cat_id(cursor.getInt(cursor.getColumnIndex("category_id")));
        dictionaryExercise.setDateLastAdded(cursor.getLong(cursor.getColumnIndex("date_lastadded")));
        dictionaryExercise.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
        // Puts the date_created column into the dateUpdated field, since this table keeps its
        // change stamp there.
        dictionaryExercise.setDateUpdated(cursor.getLong(cursor.getColumnIndex("date_created")));
        return dictionaryExercise;
    }

    public DictionaryExercise getDictionaryExcerciseByIdServer(int idServer) {
        DictionaryExercise dictionaryExercise = new DictionaryExercise();
        String query = "SELECT * FROM dictionary_exercise" +
                " WHERE id_server = " + idServer +
                " AND userid=?";
        Cursor cursor = mDb.rawQuery(query, new String[]{currentUserId});
        if (cursor.moveToFirst()) {
            dictionaryExercise = parseCursorDictionaryExcercise(cursor);
            cursor.close();
        } else {
            dictionaryExercise = null;
        }
        return dictionaryExercise;
    }

    public List<DictionaryExercise> getDictionaryExcerciseNotSynchronized(long lastSynchroDate) {

        List<DictionaryExercise> excerciseList = new ArrayList<>();

        // Because the exercise update methods rewrite date_created, edited rows are returned here
        // as well as new ones.
        String query = "SELECT * FROM dictionary_exercise" +
                " WHERE date_created > " + lastSynchroDate +
                " AND userid=?";
        Cursor cursor = mDb.rawQuery(query, new String[]{currentUserId});
        while(cursor.moveToNext()){
            DictionaryExercise dictionaryExercise = parseCursorDictionaryExcercise(cursor);
            excerciseList.add(dictionaryExercise);
        }
        cursor.close();
        return excerciseList;
    }

    public List<DictionaryExercise> getLastUsedDictionaryExcercises(int rows){

        List<DictionaryExercise> excerciseList = new ArrayList<>();

        String query = "SELECT * FROM dictionary_exercise" +
                " WHERE date_lastadded > 0" +
                " AND userid=?" +
                " ORDER BY date_lastadded DESC";

        Cursor cursor = mDb.rawQuery(query, new String[]{currentUserId});

        // Same limit rule as getLastUsedDictionaryFoods: at most rows items, or all of them when
        // rows is 0 or negative.
        int counter = rows;

        while(cursor.moveToNext()){
            --counter;

            DictionaryExercise dictionaryExercise = parseCursorDictionaryExcercise(cursor);
            excerciseList.add(dictionaryExercise);

            if(counter==0)
                break;
        }
        cursor.close();
        return excerciseList;
    }

    public List<DictionaryExercise> getAllDictionaryExcercises() {
        List<DictionaryExercise> excerciseList = new ArrayList<>();
        String query = "SELECT * FROM dictionary_exercise" +
                " WHERE userid=?";
        Cursor cursor = mDb.rawQuery(query, new String[]{currentUserId});
        while(cursor.moveToNext()){
            DictionaryExercise dictionaryExercise = parseCursorDictionaryExcercise(cursor);
            excerciseList.add(dictionaryExercise);
        }
        cursor.close();
        return excerciseList;
    }


    public List<DictionaryExercise> getDictionaryExcercisesByName(String name) {
        List<DictionaryExercise> excerciseList = new ArrayList<>();
        String query = "SELECT * FROM dictionary_exercise" +
                " WHERE name_no_accents LIKE ?" +
                " AND userid=?";
        // Same %name% matching against the normalised column as getDictionaryFoodByName.
        Cursor cursor = mDb.rawQuery(query, new String[]{"%" + name + "%", currentUserId});
        while(cursor.moveToNext()){
            DictionaryExercise dictionaryExercise = parseCursorDictionaryExcercise(cursor);
            excerciseList.add(dictionaryExercise);
        }
        cursor.close();
        return excerciseList;
    }


    public List<DictionaryExercise> getAllDictionaryExcercise_everyUser() {
        List<DictionaryExercise> excerciseList = new ArrayList<>();

        // No user filter: every user's exercises.
        String query = "SELECT * FROM dictionary_exercise";
        Cursor cursor = mDb.rawQuery(query, new String[0]);
        while(cursor.moveToNext()){
            DictionaryExercise dictionaryExercise = parseCursorDictionaryExcercise(cursor);
            excerciseList.add(dictionaryExercise);
        }
        cursor.close();
        return excerciseList;
    }


    public int setDatetimeLastAddedOnDictionaryExcercise(int id, long datetime) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("date_lastadded", datetime);
        // Matches by app id only, without a user filter.
        return mDb.update("dictionary_exercise", contentValues, "id=" +id, null);
    }

    public int updateDictionaryExerciseByAppId(int appId, int newServerId) {
        Log.d("tag", "updating dict exer (appId="+appId+"): serverId := " + newServerId);

        ContentValues values = new ContentValues();
        values.put("id_server", newServerId);
        // Refreshing date_created queues the row for getDictionaryExcerciseNotSynchronized.
        values.put("date_created", new Date().getTime());

        return mDb.update("dictionary_exercise", values,
                "userid=? AND id=" + appId, new String[]{currentUserId});
    }

    public int updateDictionaryExerByServerId(DictionaryExercise dictionaryExercise) {
        Log.d("tag", "updating dict food to " + dictionaryExercise.getCal());
        // Rewrites name with its search column, calorie, m_type, description and category.
        ContentValues values = new ContentValues();
        values.put("name", dictionaryExercise.getName());
        values.put("name_no_accents", UtilsString.removeAccentsToLowerCase(dictionaryExercise.getName()));
        values.put("category_id", dictionaryExercise.getExer_cat_id());
        values.put("calorie", dictionaryExercise.getCal());
        values.put("m_type", dictionaryExercise.getMtype());
        values.put("description", dictionaryExercise.getDesc());

        values.put("userid", currentUserId);
        values.put("date_created", new Date().getTime());

        return mDb.update("dictionary_exercise", values,
                "userid=? AND id_server=" + dictionaryExercise.getPk(), new String[]{currentUserId});
    }

    public int getLastRecordId_DictionaryExcercise() {
        // Counts exercise rows of all users; this is a row count, not a maximum id.
        int numRows = (int) DatabaseUtils.queryNumEntries(mDb, "dictionary_exercise");
        int lastId = numRows;
        Log.d("tag", "last record dictionary food id:" + lastId);
        return lastId;
    }

		/* USER FOOD TABLE */
    public void addUserFood(UserFood userFood){

        ContentValues values = new ContentValues();

        // Stores the dictionary food's app id; the join methods match it against
        // dictionary_food.id.
        values.put("dictionary_food_id", userFood.getG_food_id());
        values.put("id_server", userFood.getPk());
        values.put("event_tag_id", userFood.getEvent_tag_id());
        values.put("size", userFood.getSize());
        values.put("datetime", userFood.getDatetime());
        values.put("done", userFood.getDone());

        values.put("userid", currentUserId);
        values.put("date_created", new Date().getTime());
        // Zero keeps a new row out of getUserFoodToUpdateOnServerNotSynchronized for any
        // non-negative sync time; the create query picks it up instead.
        values.put("date_updated", Constants.ZERO_DATE_EDITED_IN_APP); //no update so far
        values.put("active", userFood.getActive());

        // Inserts first and then stamps the dictionary food. A failed stamp is only logged and the
        // inserted row stays.
        mDb.insertOrThrow("user_food", null, values);

        //update field date last added on food dict entry
        if( setDatetimeLastAddedOnDictionaryFood(userFood.getG_food_id(), new Date().getTime()) < 1)
            Log.d("tag", "ERROR: added user food to db, but dictionary food datetime usage not updated !");
    }

    public void bulkInsertUserFood(ArrayList<UserFood> foodList) {

        // A null list is only logged. Unlike addUserFood, this batch path does not stamp
        // date_lastadded on dictionary foods.
        if(foodList ==null) {
            Log.d("tag", "LifebitDao - dictionary food list is null!");
        }
        else {
            StringBuilder sqlBuilder = new StringBuilder();
            sqlBuilder.append("INSERT INTO user_food");
            sqlBuilder.append("(");
            sqlBuilder.append("dictionary_food_id, ");
            sqlBuilder.append("id_server, ");
            sqlBuilder.append("event_tag_id, ");
            sqlBuilder.append("size, ");
            sqlBuilder.append("datetime, ");
            sqlBuilder.append("done, ");
            sqlBuilder.append("userid, ");
            sqlBuilder.append("date_created, ");
            sqlBuilder.append("date_updated, ");
            sqlBuilder.append("active) ");
            // Ten placeholders for the ten columns, bound in the listed order.
            sqlBuilder.append(" VALUES (?,?,?,?,?,?,?,?,?,?);");

            String sql = sqlBuilder.toString();
            SQLiteStatement statement = mDb.compileStatement(sql);
            mDb.beginTransaction();
            for (UserFood userFood : foodList) {
                statement.clearBindings();

                statement.bindLong(1, userFood.getG_food_id());
                statement.bindLong(2, userFood.getPk());
                statement.bindLong(3, userFood.getEvent_tag_id());
                statement.bindLong(4, userFood.getSize());
                statement.bindLong(5, userFood.getDatetime());
                statement.bindLong(6, userFood.getDone());
                statement.bindString(7, currentUserId);
                statement.bindLong(8, new Date().getTime());
                // date_updated starts at 0, the same as in addUserFood.
                statement.bindLong(9, Constants.ZERO_DATE_EDITED_IN_APP);
                statement.bindLong(10, userFood.getActive());
                statement.execute();
            }
            mDb.setTransactionSuccessful();
            mDb.endTransaction();
        }
    }

    /**
     * Records the server id after a create. date_updated is left alone, so this alone does not
     * queue the row for the update query.
     */
    public int updateUserFoodByAppId(int appId, int newServerId) {
        Log.d("tag", "updating user food (appId="+appId+"): serverId := " + newServerId);
        ContentValues values = new ContentValues();
        values.put("id_server", newServerId);

        return mDb.update("user_food", values,
                "userid=? AND id=" + appId, new String[]{currentUserId});
    }

    /**
     * Local edit of size. The caller's dateUpdated must be later than the next lastSynchroDate for
     * the edit to be picked up by the update query.
     */
    public int updateUserFoodByAppId(int appId, int size, long dateUpdated) {
        Log.d("tag", "updating user food (appId="+appId+"): size := " + size + ", date updated saved:" + Tools.getDateAsServerFormattedString(dateUpdated));
        ContentValues values = new ContentValues();
        values.put("size", size);
        values.put("date_updated", dateUpdated); // update date

        return mDb.update("user_food", values,
                "userid=? AND id=" + appId, new String[]{currentUserId});
    }

    /**
     * Copies server state onto the local row with that server id. date_updated is not touched, so
     * applying a server change does not queue it to go back.
     */
    public int updateUserFoodByServerId(UserFood userFood) {
        Log.d("tag", "updating usf to " + userFood.getDatetime());
        ContentValues contentValues = new ContentValues();
        contentValues.put("datetime", userFood.getDatetime());
        contentValues.put("done", userFood.getDone());
        contentValues.put("dictionary_food_id", userFood.getG_food_id());
        contentValues.put("event_tag_id", userFood.getEvent_tag_id());
        contentValues.put("size", userFood.getSize());
        contentValues.put("active", userFood.getActive());

        return mDb.update("user_food", contentValues,
                "userid=? AND id_server=" + userFood.getPk(), new String[]{currentUserId});
    }

    public List<UserFood> getAllUserFood() {
        ArrayList<UserFood> foodList = new ArrayList<>();
        // Includes inactive rows.
        Cursor kursor = mDb.rawQuery("SELECT * FROM user_food" +
                " WHERE userid=?", new String[]{currentUserId});

        while (kursor.moveToNext()) {
            UserFood userFood = new UserFood();
            // Positions: 0 id, 1 dictionary_food_id, 2 id_server, 3 event_tag_id, 4 size, 5
            // datetime, 6 done, 7 userid, 8 date_created, 9 date_updated, 10 active. Index 7 is
            // skipped and the DAO's user is set instead.
            userFood.setApp_pk(kursor.getInt(0));
            userFood.setG_food_id(kursor.getInt(1));
            userFood.setPk(kursor.getInt(2));
            userFood.setEvent_tag_id(kursor.getInt(3));
            userFood.setSize(kursor.getInt(4));
            userFood.setDatetime(kursor.getLong(5));
            userFood.setDone(kursor.getInt(6));
            userFood.setUserId(currentUserId);
            userFood.setDateCreated(kursor.getLong(8));
            userFood.setDateUpdated(kursor.getLong(9));
            userFood.setActive(kursor.getInt(10));

            foodList.add(userFood);
        }
        kursor.close();
        return foodList;
    }

    public List<UserFood> getUserFoodNotSynchronizedToCreateOnServer(long lastSynchroDate) {
        Log.d("tag", "GETING NOT SYNCHRONIZED USER FOOD FORM DB BY LAST SYNCH DATE:" + lastSynchroDate);
        Log.d("tag", "=" + Tools.getDateAsServerFormattedString(lastSynchroDate));
        ArrayList<UserFood> list = new ArrayList<>();
        // Created after the last sync and still active. A row both created and deactivated before
        // the next sync is never returned here.
        String query = "SELECT * FROM user_food" +
                " WHERE date_created > " + lastSynchroDate +
                " AND active = 1" +
                " AND userid=?";

        Cursor kursor = mDb.rawQuery(query, new String[]{currentUserId});

        while (kursor.moveToNext()) {
            UserFood userFood = new UserFood();
            userFood.setApp_pk(kursor.getInt(0));
            userFood.setG_food_id(kursor.getInt(1));
            userFood.setPk(kursor.getInt(2));
            userFood.setEvent_tag_id(kursor.getInt(3));
            userFood.setSize(kursor.getInt(4));
            userFood.setDatetime(kursor.getLong(5));
            userFood.setDone(kursor.getInt(6));
            userFood.setUserId(currentUserId);
            userFood.setDateCreated(kursor.getLong(8));
            userFood.setDateUpdated(kursor.getLong(9));
            userFood.setActive(kursor.getInt(10));

            list.add(userFood);
        }
        kursor.close();
        return list;
    }

    public List<UserFood> getUserFoodToUpdateOnServerNotSynchronized(long lastSynchroDate) {
        Log.d("tag", "GETING NOT SYNCHRONIZED USER FOOD FORM DB BY LAST SYNCH DATE:" + lastSynchroDate);
        Log.d("tag", "=" + Tools.getDateAsServerFormattedString(lastSynchroDate));
        ArrayList<UserFood> list = new ArrayList<>();

        // Changed after the last sync and carrying a server id other than -1. There is no active
        // filter, so deactivated rows are returned and their deactivation is included.
        String query = "SELECT * FROM user_food" +
                " WHERE date_updated > " + lastSynchroDate +
                " AND id_server <> -1" +
                " AND userid=?";

        Cursor kursor = mDb.rawQuery(query, new String[]{currentUserId});

        while (kursor.moveToNext()) {
            UserFood userFood = new UserFood();
            userFood.setApp_pk(kursor.getInt(0));
            userFood.setG_food_id(kursor.getInt(1));
            userFood.setPk(kursor.getInt(2));
            userFood.setEvent_tag_id(kursor.getInt(3));
            userFood.setSize(kursor.getInt(4));
            userFood.setDatetime(kursor.getLong(5));
            userFood.setDone(kursor.getInt(6));
            userFood.setUserId(currentUserId);
            userFood.setDateCreated(kursor.getLong(8));
            userFood.setDateUpdated(kursor.getLong(9));
            userFood.setActive(kursor.getInt(10));

            Log.d("tag", "PK TO UPDATE FROM SERVER:"+userFood.getPk());
            list.add(userFood);
        }
        return list;
    }

    /**
     * Soft delete: active becomes 0 and date_updated becomes now. The row disappears from the
     * active joins and the create query and enters the update query once it has a server id.
     */
    public int deactivateUserFoodByAppId(int idApp) {
        Log.d("tag", "DEACTIVATING usf");
        ContentValues contentValues = new ContentValues();
        contentValues.put("date_updated", new Date().getTime());
        contentValues.put("active", Constants.NOT_ACTIVE_RECORD);
        return mDb.update("user_food", contentValues,
                "userid=? AND id=" + idApp, new String[]{currentUserId});
    }

    /**
     * Hard delete of this user's row with that server id. The counts before and after are only
     * logged; their return values are not used.
     */
    public void deleteUserFoodByServerId(int idServer) {
        Log.d("tag", "removing user food by id");
        getLastRecordId_UserFood();
        String where = "id_server=? AND userid=?";
        String[] whereArgs = {Integer.toString(idServer), currentUserId};
        mDb.delete("user_food", where, whereArgs);
        getLastRecordId_UserFood();
    }

    public int getLastRecordId_UserFood() {
        // Counts every user's rows in user_food.
        int numRows = (int) DatabaseUtils.queryNumEntries(mDb, "user_food");
        int lastId = numRows;
        Log.d("tag", "last record user food id:" + lastId);
        return lastId;
    }

    public int getUserFoodCount() {
        // Same all-user count without logging.
        return (int) DatabaseUtils.queryNumEntries(mDb, "user_food");
    }

		/* USER EXER TABLE */
    public void addUserExer(UserExercise userExercise){

        ContentValues values = new ContentValues();

        // Stores the dictionary exercise's app id; the joins match it against
        // dictionary_exercise.id.
        values.put("dictionary_exer_id", userExercise.getG_exer_id());
        values.put("id_server", userExercise.getPk());
        values.put("event_tag_id", userExercise.getEvent_tag_id());
        values.put("series", userExercise.getSeries());
        // The column name is spelled reapeats in the table, and every query in this class uses
        // that spelling.
        values.put("reapeats", userExercise.getRepeats());
        values.put("datetime", userExercise.getDatetime());
        values.put("done", userExercise.getDone());

        values.put("userid", currentUserId);
        values.put("date_created", new Date().getTime());
        // Starts at 0 so the row goes through the create query, not the update query.
        values.put("date_updated", Constants.ZERO_DATE_EDITED_IN_APP); //create = no update
        values.put("active", userExercise.getActive());

        // After the insert, stamps the dictionary exercise as just used. A failed stamp is only
        // logged, at error level.
        mDb.insertOrThrow("user_exercise", null, values);

        //update last used datetime on dictionary exercise
        if( setDatetimeLastAddedOnDictionaryExcercise(userExercise.getG_exer_id(), new Date().getTime()) < 1)
            Log.e("tag", "ERROR: added user exer to db, but dictionary exer datetime usage not updated !");
    }

    public void bulkInsertUserExer(ArrayList<UserExercise> list) {
        // A null list is only logged. This batch path does not stamp date_lastadded on dictionary
        // exercises.
        if(list ==null) {
            Log.d("tag", "LifebitDao - user exer list in bulkInsert is null!");
        }
        else {
            StringBuilder sqlBuilder = new StringBuilder();
            sqlBuilder.append("INSERT INTO user_exercise");
            sqlBuilder.append("(");
            sqlBuilder.append("dictionary_exer_id, ");
            sqlBuilder.append("id_server, ");
            sqlBuilder.append("event_tag_id, ");
            sqlBuilder.append("series, ");
            sqlBuilder.append("reapeats, ");
            sqlBuilder.append("datetime, ");
            sqlBuilder.append("done, ");
            sqlBuilder.append("userid, ");
            sqlBuilder.append("date_created, ");
            sqlBuilder.append("date_updated, ");
            sqlBuilder.append("active) ");
            // Eleven placeholders for the eleven columns, bound in order with series before
            // reapeats.
            sqlBuilder.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?);");

            String sql = sqlBuilder.toString();
            SQLiteStatement statement = mDb.compileStatement(sql);
            mDb.beginTransaction();
            for (UserExercise exer : list) {
                statement.clearBindings();

                statement.bindLong(1, exer.getG_exer_id());
                statement.bindLong(2, exer.getPk());
                statement.bindLong(3, exer.getEvent_tag_id());
                statement.bindLong(4, exer.getSeries());
                statement.bindLong(5, exer.getRepeats());
                statement.bindLong(6, exer.getDatetime());
                statement.bindLong(7, exer.getDone());
                statement.bindString(8, currentUserId);
                statement.bindLong(9, new Date().getTime());
                // date_updated starts at 0, as in addUserExer.
                statement.bindLong(10, Constants.ZERO_DATE_EDITED_IN_APP);
                statement.bindLong(11, exer.getActive());
                statement.execute();
            }
            mDb.setTransactionSuccessful();
            mDb.endTransaction();
        }
    }

    /**
     * Sets only the server id; date_updated is unchanged.
     */
    public int updateUserExerByAppId(int appId, int newServerId) {
        Log.d("tag", "updating user exer (appId="+appId+"): serverId := " + newServerId);

        ContentValues values = new ContentValues();
        values.put("id_server", newServerId);

        return mDb.update("user_exercise", values,
                "userid=? AND id=" + appId, new String[]{currentUserId});
    }

    /**
     * Local edit. The caller's dateUpdated decides whether
     * getUserExerNotSynchronizedToUpdateOnServer picks the change up.
     */
    public int updateUserExerByAppId(int appId, int repeats, int series, long dateUpdated) {
        Log.d("tag", "updating user exer (appId="+appId+"): repeats := " + repeats + ", series: := " + series + ", date updated: " + dateUpdated);

        ContentValues values = new ContentValues();
        values.put("reapeats", repeats);
        values.put("series", series);
        values.put("date_updated", dateUpdated);

        return mDb.update("user_exercise", values,
                "userid=? AND id=" + appId, new String[]{currentUserId});
    }

    /**
     * Copies server values by server id and leaves date_updated, so the change is not queued to go
     * back.
     */
    public int updateUserExerByServerId(UserExercise userExercise) {
        Log.d("tag", "updating userexers to " + userExercise.getDatetime());
        ContentValues contentValues = new ContentValues();
        contentValues.put("datetime", userExercise.getDatetime());
        contentValues.put("done", userExercise.getDone());
        contentValues.put("dictionary_exer_id", userExercise.getG_exer_id());
        contentValues.put("event_tag_id", userExercise.getEvent_tag_id());
        contentValues.put("series", userExercise.getSeries());
        contentValues.put("reapeats", userExercise.getRepeats());
        contentValues.put("active", userExercise.getActive());

        return mDb.update("user_exercise", contentValues,
                "userid=? AND id_server=" + userExercise.getPk(), new String[]{currentUserId});
    }

    public List<UserExercise> getAllUserExercise() {
        ArrayList<UserExercise> list = new ArrayList<>();

        Cursor kursor = mDb.rawQuery("SELECT * FROM user_exercise" +
                " WHERE userid=?",new String[]{currentUserId});

        while(kursor.moveToNext()){
            UserExercise userExercise = new UserExercise();
            // Positions: 0 id, 1 dictionary_exer_id, 2 id_server, 3 event_tag_id, 4 series, 5
            // reapeats, 6 datetime, 7 done, 8 userid, 9 date_created, 10 date_updated, 11 active.
            // Index 8 is replaced by the DAO's user.
            userExercise.setApp_pk(kursor.getInt(0));
            userExercise.setG_exer_id(kursor.getInt(1));
            userExercise.setPk(kursor.getInt(2));
            userExercise.setEvent_tag_id(kursor.getInt(3));
            userExercise.setSeries(kursor.getInt(4));
            userExercise.setRepeats(kursor.getInt(5));
            userExercise.setDatetime(kursor.getLong(6));
            userExercise.setDone(kursor.getInt(7));
            userExercise.setUserId(currentUserId);
            userExercise.setDateCreated(kursor.getLong(9));
            userExercise.setDateUpdated(kursor.getLong(10));
            userExercise.setActive(kursor.getInt(11));
            list.add(userExercise);
        }
        return list;
    }

    public List<UserExercise> getUserExerNotSynchronizedToCreateOnServer(long lastSynchroDate) {
        Log.d("tag", "GETING NOT SYNCHRONIZED USER EXERS FORM DB BY LAST SYNCH DATE:" + lastSynchroDate);
        Log.d("tag", "=" + Tools.getDateAsServerFormattedString(lastSynchroDate));
        ArrayList<UserExercise> list = new ArrayList<>();
        // Active rows created after the last sync, read with the same positions as
        // getAllUserExercise.
        String query = "SELECT * FROM user_exercise" +
                " WHERE date_created > " + lastSynchroDate +
                " AND active = 1" +
                " AND userid=?";

        Cursor kursor = mDb.rawQuery(query, new String[]{currentUserId});

        while (kursor.moveToNext()) {
            UserExercise userExercise = new UserExercise();
            userExercise.setApp_pk(kursor.getInt(0));
            userExercise.setG_exer_id(kursor.getInt(1));
            userExercise.setPk(kursor.getInt(2));
            userExercise.setEvent_tag_id(kursor.getInt(3));
            userExercise.setSeries(kursor.getInt(4));
            userExercise.setRepeats(kursor.getInt(5));
            userExercise.setDatetime(kursor.getLong(6));
            userExercise.setDone(kursor.getInt(7));
            userExercise.setUserId(currentUserId);
            userExercise.setDateCreated(kursor.getLong(9));
            userExercise.setDateUpdated(kursor.getLong(10));
            userExercise.setActive(kursor.getInt(11));
            list.add(userExercise);
        }
        return list;
    }


    public List<UserExercise> getUserExerNotSynchronizedToUpdateOnServer(long lastSynchroDate) {
        Log.d("tag", "GETING NOT SYNCHRONIZED USER EXERS FORM DB BY LAST SYNCH DATE:" + lastSynchroDate);
        Log.d("tag", "=" + Tools.getDateAsServerFormattedString(lastSynchroDate));
        ArrayList<UserExercise> list = new ArrayList<>();
        // Changed after the last sync and carrying a server id; deactivated rows are included.
        String query = "SELECT * FROM user_exercise" +
                " WHERE date_updated > " + lastSynchroDate +
                " AND id_server <> -1" +
                " AND userid=?";

        Cursor kursor = mDb.rawQuery(query, new String[]{currentUserId});

        while (kursor.moveToNext()) {
            UserExercise userExercise = new UserExercise();
            userExercise.setApp_pk(kursor.getInt(0));
            userExercise.setG_exer_id(kursor.getInt(1));
            userExercise.setPk(kursor.getInt(2));
            userExercise.setEvent_tag_id(kursor.getInt(3));
            userExercise.setSeries(kursor.getInt(4));
            userExercise.setRepeats(kursor.getInt(5));
            userExercise.setDatetime(kursor.getLong(6));
            userExercise.setDone(kursor.getInt(7));
            userExercise.setUserId(currentUserId);
            userExercise.setDateCreated(kursor.getLong(9));
            userExercise.setDateUpdated(kursor.getLong(10));
            userExercise.setActive(kursor.getInt(11));
            list.add(userExercise);
        }
        return list;
    }

    /**
     * Soft delete with the same effect on the queries as deactivateUserFoodByAppId.
     */
    public int deactivateUserExerByAppId(int idApp) {
        Log.d("tag", "DEACTIVATING userexer");

        ContentValues contentValues = new ContentValues();
        contentValues.put("date_updated", new Date().getTime());
        contentValues.put("active", Constants.NOT_ACTIVE_RECORD);

        return mDb.update("user_exercise", contentValues,
                "userid=? AND id=" + idApp, new String[]{currentUserId});
    }

    /**
     * Hard delete by server id for this user, with the counts logged before and after.
     */
    public void deleteUserExerByServerId(int idServer) {
        Log.d("tag", "removing user exer by id");
        getLastRecordId_UserExer();
        String where = "id_server=? AND userid=?";
        String[] whereArgs = {Integer.toString(idServer), currentUserId};
        mDb.delete("user_exercise", where, whereArgs);
        getLastRecordId_UserExer();
    }

    public int getLastRecordId_UserExer() {
        // Counts all users' rows in user_exercise.
        int numRows = (int) DatabaseUtils.queryNumEntries(mDb, "user_exercise");
        int lastId = numRows;
        Log.d("tag", "last record user exer id:" + lastId);
        return lastId;
    }

    public int getUserExerCount() {
        return (int) DatabaseUtils.queryNumEntries(mDb, "user_exercise");
    }

		/* EVENT DAY CATEGORY */
    public void addEventCategory(EventDayCategory eventDayCategory) {
        ContentValues values = new ContentValues();

        // The server pk goes into id_server. The join methods look categories up by this id
        // through getEventDayCategoryByServerId.
        values.put("id_server", eventDayCategory.getPk());
        values.put("name", eventDayCategory.getName());
        values.put("code", eventDayCategory.getCode());
        values.put("active", eventDayCategory.getActive());
        values.put("diet_type", eventDayCategory.getDietType());
        values.put("userid", currentUserId);

        mDb.insertOrThrow("event_category", null, values);
    }

    public List<EventDayCategory> getAllEventDayCategory() {
        Log.d("tag", "getAllEventDayCategory:");
        ArrayList<EventDayCategory> list = new ArrayList<>();

        Cursor kursor = mDb.rawQuery("SELECT * FROM event_category" +
                " WHERE userid=?", new String[]{currentUserId});
        while (kursor.moveToNext()) {
            EventDayCategory eventDayCategory = new EventDayCategory();
            // Positions: 0 id, 1 id_server, 2 name, 3 code, 4 active, 5 diet_type, 6 userid.
            eventDayCategory.setApp_pk(kursor.getInt(0));
            eventDayCategory.setPk(kursor.getInt(1));
            eventDayCategory.setName(kursor.getString(2));
            eventDayCategory.setCode(kursor.getString(3));
            eventDayCategory.setActive(kursor.getInt(4));
            eventDayCategory.setDietType(kursor.getInt(5));
            eventDayCategory.setUserId(kursor.getString(6));
            Log.d("tag","eventDayCategory serverId:"+eventDayCategory.getPk()+", name:"+eventDayCategory.getName());
            list.add(eventDayCategory);
        }
        kursor.close();
        return list;
    }

    public EventDayCategory getEventDayCategoryByAppId(int idApp) {
        EventDayCategory eventDayCategory = new EventDayCategory();
        String query = "SELECT * FROM event_category" +
                " WHERE id = " + idApp +
                " AND userid=?";
        Cursor cursor = mDb.rawQuery(query, new String[]{currentUserId});
        // Returns null when absent; the cursor is closed only on the found path.
        if (cursor.moveToFirst()) {
            cursor.moveToFirst();
            eventDayCategory = new EventDayCategory();
            eventDayCategory.setApp_pk(cursor.getInt(0));
            eventDayCategory.setPk(cursor.getInt(1));
            eventDayCategory.setName(cursor.getString(2));
            eventDayCategory.setCode(cursor.getString(3));
            eventDayCategory.setActive(cursor.getInt(4));
            eventDayCategory.setDietType(cursor.getInt(5));
            eventDayCategory.setUserId(cursor.getString(6));

            cursor.close();
        } else {
            eventDayCategory = null;
        }
        return eventDayCategory;
    }

    public EventDayCategory getEventDayCategoryByServerId(int idServer) {
        Log.d("tag", "getEventDayCategoryByServerId:");
        EventDayCategory eventDayCategory = new EventDayCategory();
        String query = "SELECT * FROM event_category" +
                " WHERE id_server = " + idServer +
                " AND userid=?";
        Cursor cursor = mDb.rawQuery(query, new String[]{currentUserId});
        // Only the first matching row is used. getTypeOfEventDayCategory and
        // getNameOfEventDayCategory call this once each.
        if (cursor.moveToFirst()) {
            cursor.moveToFirst();
            eventDayCategory = new EventDayCategory();
            eventDayCategory.setApp_pk(cursor.getInt(0));
            eventDayCategory.setPk(cursor.getInt(1));
            eventDayCategory.setName(cursor.getString(2));
            eventDayCategory.setCode(cursor.getString(3));
            eventDayCategory.setActive(cursor.getInt(4));
            eventDayCategory.setDietType(cursor.getInt(5));
            eventDayCategory.setUserId(cursor.getString(6));

            cursor.close();
            Log.d("tag", "serverId: " + eventDayCategory.getPk());
        } else {
            Log.d("tag", "eventDayCategory null");
            eventDayCategory = null;
        }
        return eventDayCategory;
    }

    public void deleteEventDayCategory(int id) {
        // Deletes by app id only, with no user filter.
        String where = "id=?";

        String[] whereArgs = {Integer.toString(id)};

        // execute the delete statement
        mDb.delete("event_category", where, whereArgs);
    }

    /* drops the event category table and creates it again, empty */
    public void recreateTableEventDayCategory() {
        // Dropping and recreating removes the categories of every user. The new table follows
        // LifebitDatabaseHelper.createTableEventCategory, and the two statements are not wrapped
        // in a transaction.
        mDb.execSQL("DROP TABLE IF EXISTS event_category");
        mDb.execSQL(LifebitDatabaseHelper.createTableEventCategory);
    }

		/* DICT FOOD CATEGORIES */
    public void addDictCategory(DictionaryCategory dictionaryCategory) {
        ContentValues values = new ContentValues();

        // This table names its columns pk and user_id, unlike the id_server and userid used by the
        // other tables.
        values.put("pk", dictionaryCategory.getPk());
        values.put("type", dictionaryCategory.getType());
        values.put("name", dictionaryCategory.getName());
        values.put("user_id", currentUserId);

        // Inserting Row
        mDb.insertOrThrow("dict_food_category", null, values);
    }


    public DictionaryCategory getDictionaryCategoryByServerId(int idServer) {
        DictionaryCategory dictionaryCategory = new DictionaryCategory();
        String query = "SELECT * FROM dict_food_category" +
                " WHERE pk = " + idServer +
                " AND user_id=?";
        Cursor cursor = mDb.rawQuery(query, new String[]{currentUserId});
        if (cursor.moveToFirst()) {
            cursor.moveToFirst();
            dictionaryCategory = new DictionaryCategory();
            // Positions: 0 id, 1 pk, 2 type, 3 name, 4 user_id.
            dictionaryCategory.setApp_pk(cursor.getInt(0));
            dictionaryCategory.setPk(cursor.getInt(1));
            dictionaryCategory.setType(cursor.getString(2));
            dictionaryCategory.setName(cursor.getString(3));
            dictionaryCategory.setUserId(cursor.getString(4));
            cursor.close();
        } else {
            dictionaryCategory = null;
        }
        return dictionaryCategory;
    }


    public DictionaryCategory getDictionaryCategoryByAppId(int idApp) {
        DictionaryCategory dictionaryCategory = new DictionaryCategory();
        String query = "SELECT * FROM dict_food_category" +
                " WHERE id = " + idApp +
                " AND user_id=?";
        Cursor cursor = mDb.rawQuery(query, new String[]{currentUserId});
        if (cursor.moveToFirst()) {
            cursor.moveToFirst();
            dictionaryCategory = new DictionaryCategory();
            dictionaryCategory.setApp_pk(cursor.getInt(0));
            dictionaryCategory.setPk(cursor.getInt(1));
            dictionaryCategory.setType(cursor.getString(2));
            dictionaryCategory.setName(cursor.getString(3));
            dictionaryCategory.setUserId(cursor.getString(4));
        } else {
            dictionaryCategory = null;
        }
        // The cursor is closed on both paths here.
        cursor.close();
        return dictionaryCategory;
    }

    public DictionaryCategory getDictionaryCategoryByName(String name) {
        DictionaryCategory dictionaryCategory = new DictionaryCategory();
        String query = "SELECT * FROM dict_food_category" +
                " WHERE name = ?" +
                " AND user_id=?";
        // String.valueOf turns a null name into the text "null", so a null argument looks for a
        // category with that literal name.
        Cursor cursor = mDb.rawQuery(query, new String[]{String.valueOf(name), currentUserId});
        if (cursor.moveToFirst()) {
            cursor.moveToFirst();
            dictionaryCategory = new DictionaryCategory();
            dictionaryCategory.setApp_pk(cursor.getInt(0));
            dictionaryCategory.setPk(cursor.getInt(1));
            dictionaryCategory.setType(cursor.getString(2));
            dictionaryCategory.setName(cursor.getString(3));
            dictionaryCategory.setUserId(cursor.getString(4));
        } else {
            dictionaryCategory = null;
        }
        cursor.close();
        return dictionaryCategory;
    }

    public List<DictionaryCategory> getAllDictionaryCategories() {
        ArrayList<DictionaryCategory> list = new ArrayList<>();

        // Returns every category of this user, read with the same positions.
        Cursor kursor = mDb.rawQuery("SELECT * FROM dict_food_category" +
                " WHERE user_id=?", new String[]{currentUserId});

        while (kursor.moveToNext()) {
            DictionaryCategory dictionaryCategory = new DictionaryCategory();
            dictionaryCategory.setApp_pk(kursor.getInt(0));
            dictionaryCategory.setPk(kursor.getInt(1));
            dictionaryCategory.setType(kursor.getString(2));
            dictionaryCategory.setName(kursor.getString(3));
            dictionaryCategory.setUserId(kursor.getString(4));
            list.add(dictionaryCategory);
        }
        kursor.close();
        return list;
    }



		/* USER TABLE */
    public void addUser(UserProfile userProfile) {
        ContentValues values = new ContentValues();

        // user_id comes from the profile, not from the DAO's currentUserId.
        values.put("user_id", userProfile.getUserId());
        values.put("height", userProfile.getHeight());
        values.put("gender", userProfile.getGender());
        values.put("age", userProfile.getAge());
        values.put("protype", userProfile.getProType());
        values.put("account", userProfile.getAccount_type());
        values.put("dietrange", userProfile.getDiet_range());
        values.put("user_group", userProfile.getGroup());
        values.put("username", userProfile.getName());

        // Both sync columns start with a fixed initial text, which updateUserLastSynch and
        // updateUserLastSynchServerSide replace later.
        values.put("last_synch", Prefs.NO_SYNCHRO);
        values.put("last_synch_ss", Prefs.NO_SYNCHRO);

        mDb.insertOrThrow("users", null, values);
    }

    public List<UserProfile> getAllUsers() {
        ArrayList<UserProfile> list = new ArrayList<>();

        // No filter: returns every stored user.
        Cursor kursor = mDb.rawQuery("SELECT * FROM users",new String[0]);
        while(kursor.moveToNext()){
            UserProfile userProfile = new UserProfile();
            // Positions: 0 id, 1 user_id, 2 height, 3 gender, 4 age, 5 protype, 6 account, 7
            // dietrange, 8 user_group, 9 username, 10 last_synch, 11 last_synch_ss.
            userProfile.setAppPk(kursor.getInt(0));
            userProfile.setUserId(kursor.getString(1));
            userProfile.setHeight(kursor.getInt(2));
            userProfile.setGender(kursor.getInt(3));
            userProfile.setAge(kursor.getInt(4));
            userProfile.setProType(kursor.getInt(5));
            userProfile.setAccount_type(kursor.getInt(6));
            userProfile.setDiet_range(kursor.getInt(7));
            userProfile.setGroup(kursor.getInt(8));
            userProfile.setName(kursor.getString(9));
            userProfile.setLastSynchDate(kursor.getString(10));
            userProfile.setLastSynchDateServerSide(kursor.getString(11));
            list.add(userProfile);
        }
        return list;
    }

    public UserProfile getUser(String userId) {
        UserProfile userProfile = new UserProfile();
        String query = "SELECT * FROM users" +
                " WHERE user_id=?";

        Log.d("tag", "getUser - user id:" + userId);
        Log.d("tag", "query:" + query);

        // String.valueOf makes a null userId the text "null", which finds no real user and gives
        // null.
        Cursor cursor = mDb.rawQuery(query, new String[]{String.valueOf(userId)});
        if (cursor.moveToFirst()) {
            cursor.moveToFirst();
            userProfile = new UserProfile();
            userProfile.setAppPk(cursor.getInt(0));
            userProfile.setUserId(cursor.getString(1));
            userProfile.setHeight(cursor.getInt(2));
            userProfile.setGender(cursor.getInt(3));
            userProfile.setAge(cursor.getInt(4));
            userProfile.setProType(cursor.getInt(5));
            userProfile.setAccount_type(cursor.getInt(6));
            userProfile.setDiet_range(cursor.getInt(7));
            userProfile.setGroup(cursor.getInt(8));
            userProfile.setName(cursor.getString(9));
            userProfile.setLastSynchDate(cursor.getString(10));
            userProfile.setLastSynchDateServerSide(cursor.getString(11));

            cursor.close();
        } else {
            userProfile = null;
        }

        if(userProfile==null)
            Log.d("tag", "GET USER - null (not found)");
        else
            Log.d("tag", "GET USER - userid:"+userProfile.getUserId()+", name:"+userProfile.getName()+", age:"+userProfile.getAge());

        return userProfile;
    }

    /**
     * Rewrites profile fields only; user_id and both sync columns keep their values. Returns the
     * number of rows changed.
     */
    public int updateUserProfile(String userId, UserProfile userProfile){
        ContentValues contentValues = new ContentValues();
        contentValues.put("height", userProfile.getHeight());
        contentValues.put("gender", userProfile.getGender());
        contentValues.put("age", userProfile.getAge());
        contentValues.put("protype", userProfile.getProType());
        contentValues.put("account", userProfile.getAccount_type());
        contentValues.put("dietrange", userProfile.getDiet_range());
        contentValues.put("user_group", userProfile.getGroup());
        contentValues.put("username", userProfile.getName());

        return mDb.update("users", contentValues,
                "user_id=?", new String[]{String.valueOf(userId)});
    }

    /**
     * Changes only last_synch and returns the number of rows changed, 0 when the user is missing.
     */
    public int updateUserLastSynch(String userId, String lastSynch) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("last_synch", lastSynch);
        return mDb.update("users", contentValues,
                "user_id=?", new String[]{String.valueOf(userId)});
    }

    /**
     * Same pattern as updateUserLastSynch, for the last_synch_ss column.
     */
    public int updateUserLastSynchServerSide(String userId, String lastSynchSS) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("last_synch_ss", lastSynchSS);
        return mDb.update("users", contentValues,
                "user_id=?", new String[]{String.valueOf(userId)});
    }

		/* img res holder stuff TABLE */

    public void addImageCategoryHolder(ImageCategoryHolder imageCategoryHolder) {
        // Not scoped to a user; one mapping from category pk to a drawable id serves every
        // account.
        ContentValues values = new ContentValues();

        values.put("pk_cat", imageCategoryHolder.getPk_category());
        values.put("drawable_res_id", imageCategoryHolder.getDrawable_resource_id());
        mDb.insertOrThrow("img_cat_holders", null, values);
    }

    public ImageCategoryHolder getImageCategoryHolder(int pk_category) {

        ImageCategoryHolder imageCategoryHolder = new ImageCategoryHolder();
        // Not user-scoped. If several holders share pk_cat, the first returned row wins.
        String query = "SELECT * FROM img_cat_holders" +
                " WHERE pk_cat=" + pk_category;

        Cursor cursor = mDb.rawQuery(query, new String[0]);

        if (cursor.moveToFirst()) {
            cursor.moveToFirst();
            imageCategoryHolder = new ImageCategoryHolder();
            // Positions: 0 id, 1 pk_cat, 2 drawable_res_id.
            imageCategoryHolder.setApp_pk(cursor.getInt(0));
            imageCategoryHolder.setPk_category(cursor.getInt(1));
            imageCategoryHolder.setDrawable_resource_id(cursor.getInt(2));
            cursor.close();
        } else {
            imageCategoryHolder = null;
        }

        if(imageCategoryHolder==null) {
            Log.d("tag", "GET IMAGE CATEGORY - null (not found)");
        }

        return imageCategoryHolder;
    }

		/* full timeline with excersises */

    public ItemDictionaryDiet getActiveItemDictionaryDietForDayEvent_foods(long datetime, int eventCategoryId){
        // found records whether any row came back. Without rows the method returns null, even
        // after the category lookups below have run.
        boolean found = false;
        ItemDictionaryDiet itemDictionaryDiet = new ItemDictionaryDiet();
        ArrayList<DictionaryDiet> meals = new ArrayList<>();
        ArrayList<UserDiet> userDiets = new ArrayList<>();

        // Takes the day bounds from getDateStartOfGivenDay and getDateEndOfGivenDay in local time.
        // event_tag_id is compared with the category's server id, which is also the id used for
        // the type and name lookups.
        Cursor cursor = mDb.rawQuery(
                "SELECT f.id, f.id_server, f.name, f.calorie, f.carb, f.protein, f.fat, f.satfat, f.nsatfat, f.category_id, f.description" +

                        ", u.id, u.size, u.datetime, u.userid, u.active" +

                        " FROM user_food u INNER JOIN dictionary_food" +
                        " f ON u.dictionary_food_id = f.id" +

                        " WHERE datetime >= " + getDateStartOfGivenDay(datetime) +
                        " AND datetime <= " + getDateEndOfGivenDay(datetime) +
                        " AND active = 1" +
                        " AND event_tag_id = " + eventCategoryId +
                        " AND u.userid=?", new String[]{currentUserId});

        while (cursor.moveToNext()) {
            found = true;
            DictionaryDiet meal = new DictionaryDiet();
            // Positions: 0 to 10 come from dictionary_food (id to description), then 11 u.id, 12
            // size, 13 datetime, 14 userid (not read), 15 active.
            meal.setApp_pk(cursor.getInt(0));
            meal.setPk(cursor.getInt(1));
            meal.setName(cursor.getString(2));
            meal.setCal(cursor.getFloat(3));
            meal.setCarb(cursor.getFloat(4));
            meal.setProtein(cursor.getFloat(5));
            meal.setFat(cursor.getFloat(6));
            meal.setSat_fat(cursor.getFloat(7));
            meal.setNsat_fat(cursor.getFloat(8));
            meal.setFood_cat_id(cursor.getInt(9));
            meal.setDesc(cursor.getString(10));

            meals.add(meal);

            // meals and userDiets grow together, so index i in each describes the same joined row.
            // Two logged portions of one food give two identical meal entries, each paired with
            // its own user diet.
            UserDiet userDiet = new UserDiet();
            userDiet.setApp_pk(cursor.getInt(11));
            userDiet.setSize(cursor.getInt(12));
            Log.d("tag", "JOIN RESULT: SIZE="+userDiet.getSize());
            // The stored epoch milliseconds are turned into the server-formatted string through
            // Tools.
            userDiet.setDatetime(Tools.getDateAsServerFormattedString(new Date(cursor.getLong(13))));
            userDiet.setActive(cursor.getInt(15));
            Log.d("tag", "JOIN RESULT: ACTIVE=" + userDiet.getActive());
            userDiets.add(userDiet);

        }
        cursor.close();
        itemDictionaryDiet.setMeals(meals);
        // Each call runs two more queries. A missing category gives diet type 1 and the name
        // "error".
        itemDictionaryDiet.setTypeForList(getTypeOfEventDayCategory(eventCategoryId));
        itemDictionaryDiet.setNameForList(getNameOfEventDayCategory(eventCategoryId));
        itemDictionaryDiet.setUserDietsPairedWithMeals(userDiets);
        if (!found) {
            itemDictionaryDiet = null;
        }
        return itemDictionaryDiet;
    }

    public ItemDictionaryDiet getActiveItemDictionaryDietForDayEvent_exers(long datetime, int eventCategoryId){
        boolean found = false;
        ItemDictionaryDiet itemDictionaryDiet = new ItemDictionaryDiet();
        ArrayList<DictionaryDiet> meals = new ArrayList<>();
        ArrayList<UserDiet> userDiets = new ArrayList<>();

        // Same day and category filter as the food version, joined with dictionary_exercise
        // through dictionary_exer_id.
        Cursor cursor = mDb.rawQuery(
                "SELECT e.id, e.id_server, e.name, e.calorie, e.description, e.m_type, e.category_id" +

                        ", u.id, u.reapeats, u.series, u.done, u.dictionary_exer_id, u.datetime, u.userid, u.active" +

                        " FROM user_exercise u INNER JOIN dictionary_exercise" +
                        " e ON u.dictionary_exer_id = e.id" +
                        " WHERE datetime >= " + getDateStartOfGivenDay(datetime) +
                        " AND datetime <= " + getDateEndOfGivenDay(datetime) +
                        " AND active = 1" +
                        " AND event_tag_id = " + eventCategoryId +
                        " AND u.userid=?", new String[]{currentUserId});

        while (cursor.moveToNext()) {
            found = true;
            DictionaryDiet meal = new DictionaryDiet();
            // Positions: 0 e.id, 1 id_server, 2 name, 3 calorie, 4 description, 5 m_type, 6
            // category_id, 7 u.id, 8 reapeats, 9 series, 10 done, 11 dictionary_exer_id, 12
            // datetime, 13 userid (not read), 14 active.
            meal.setApp_pk(cursor.getInt(0));
            meal.setPk(cursor.getInt(1));
            meal.setName(cursor.getString(2));
            meal.setCal(cursor.getFloat(3));
            meal.setDesc(cursor.getString(4));
            meal.setMtype(cursor.getInt(5));
            meal.setExer_cat_id(cursor.getInt(6));

            meals.add(meal);

            // Parallel to meals: index i of both lists comes from the same joined row.
            UserDiet userDiet = new UserDiet();
            userDiet.setApp_pk(cursor.getInt(7));
            userDiet.setRepeats(cursor.getInt(8));
            userDiet.setSeries(cursor.getInt(9));
            userDiet.setDone(cursor.getInt(10));
            userDiet.setG_exer_id(cursor.getInt(11));
            userDiet.setDatetime(Tools.getDateAsServerFormattedString(new Date(cursor.getLong(12))));
            userDiet.setActive(cursor.getInt(14));
            userDiets.add(userDiet);
        }
        cursor.close();
        itemDictionaryDiet.setMeals(meals);
        itemDictionaryDiet.setTypeForList(getTypeOfEventDayCategory(eventCategoryId));
        itemDictionaryDiet.setNameForList(getNameOfEventDayCategory(eventCategoryId));
        itemDictionaryDiet.setUserDietsPairedWithMeals(userDiets);
        if (!found) {
            itemDictionaryDiet = null;
        }
        return itemDictionaryDiet;
    }

    public ItemDictionaryDiet getActiveItemDictionary_excer() {
        boolean found = false;
        ItemDictionaryDiet itemDictionaryDiet = new ItemDictionaryDiet();
        ArrayList<DictionaryDiet> meals = new ArrayList<>();
        ArrayList<UserDiet> userDiets = new ArrayList<>();

        // Active exercise entries within the half-year window, with both bounds inclusive here,
        // unlike the measurement filter. No type or name is set on the result.
        Cursor cursor = mDb.rawQuery(
                "SELECT e.id, e.id_server, e.name, e.calorie, e.description, e.m_type, e.category_id" +

                        ", u.id, u.reapeats, u.series, u.done, u.dictionary_exer_id, u.datetime, u.userid, u.active" +

                        " FROM user_exercise u INNER JOIN dictionary_exercise" +
                        " e ON u.dictionary_exer_id = e.id" +
                        " WHERE active = 1" +
                        " AND datetime >= " + UtilsDate.getDateHalfYearBefore() +
                        " AND datetime <= " + UtilsDate.getDateHalfYearLater() +
                        " AND u.userid=?", new String[]{currentUserId});

        while (cursor.moveToNext()) {
            found = true;
            DictionaryDiet meal = new DictionaryDiet();
            meal.setApp_pk(cursor.getInt(0));
            meal.setPk(cursor.getInt(1));
            meal.setName(cursor.getString(2));
            meal.setCal(cursor.getFloat(3));
            meal.setDesc(cursor.getString(4));
            meal.setMtype(cursor.getInt(5));
            meal.setExer_cat_id(cursor.getInt(6));
            meals.add(meal);

            UserDiet userDiet = new UserDiet();
            userDiet.setApp_pk(cursor.getInt(7));
            userDiet.setRepeats(cursor.getInt(8));
            userDiet.setSeries(cursor.getInt(9));
            userDiet.setDone(cursor.getInt(10));
            userDiet.setG_exer_id(cursor.getInt(11));
            userDiet.setDatetime(Tools.getDateAsServerFormattedString(new Date(cursor.getLong(12))));
            userDiet.setActive(cursor.getInt(14));
            userDiets.add(userDiet);
        }
        itemDictionaryDiet.setMeals(meals);
        itemDictionaryDiet.setUserDietsPairedWithMeals(userDiets);
        if (!found) {
            itemDictionaryDiet = null;
        }
        return itemDictionaryDiet;
    }

    public ItemDictionaryDiet getItemDictionaryDietForDay(long datetime){

        boolean found = false;
        ItemDictionaryDiet itemDictionaryDiet = new ItemDictionaryDiet();
        ArrayList<DictionaryDiet> meals = new ArrayList<>();
        ArrayList<UserDiet> userDiets = new ArrayList<>();

        // No active filter, so deactivated entries of that day are included. active is not
        // selected, so the user diets keep their default active value.
        Cursor cursor = mDb.rawQuery(
                "SELECT f.id, f.name, f.calorie, f.carb, f.protein, f.fat, f.satfat, f.nsatfat" +

                        ", u.id, u.size, u.datetime, u.userid" +

                        " FROM user_food u INNER JOIN dictionary_food" +
                        " f ON u.dictionary_food_id = f.id" +

                        " WHERE datetime >= " + getDateStartOfGivenDay(datetime) +
                        " AND datetime <= " + getDateEndOfGivenDay(datetime) +
                        " AND u.userid=?", new String[]{currentUserId});

        while (cursor.moveToNext()) {
            found = true;
            DictionaryDiet meal = new DictionaryDiet();
            // Positions: 0 f.id, 1 name, 2 calorie, 3 carb, 4 protein, 5 fat, 6 satfat, 7 nsatfat,
            // 8 u.id, 9 size, 10 datetime, 11 userid (not read).
            meal.setApp_pk(cursor.getInt(0));
            meal.setName(cursor.getString(1));
            meal.setCal(cursor.getFloat(2));
            meal.setCarb(cursor.getFloat(3));
            meal.setProtein(cursor.getFloat(4));
            meal.setFat(cursor.getFloat(5));
            meal.setSat_fat(cursor.getFloat(6));
            meal.setNsat_fat(cursor.getFloat(7));

            meals.add(meal);
            UserDiet userDiet = new UserDiet();
            userDiet.setApp_pk(cursor.getInt(8));
            userDiet.setSize(cursor.getInt(9));
            Log.d("tag", "JOIN RESULT: SIZE="+userDiet.getSize());
            userDiet.setDatetime(Tools.getDateAsServerFormattedString(new Date(cursor.getLong(10))));

            userDiets.add(userDiet);
        }
        itemDictionaryDiet.setMeals(meals);
        itemDictionaryDiet.setUserDietsPairedWithMeals(userDiets);
        if (!found) {
            itemDictionaryDiet = null;
        }
        return itemDictionaryDiet;
    }

    public ItemDictionaryDiet getItemDictionaryDiet() {

        boolean found = false;
        ItemDictionaryDiet itemDictionaryDiet = new ItemDictionaryDiet();
        ArrayList<DictionaryDiet> meals = new ArrayList<>();
        ArrayList<UserDiet> userDiets = new ArrayList<>();

        // Active food entries of this user within the half-year window, with both bounds
        // inclusive.
        Cursor cursor = mDb.rawQuery(
                "SELECT f.id, f.name, f.calorie, f.carb, f.protein, f.fat, f.satfat, f.nsatfat" +

                        ", u.id, u.size, u.datetime, u.userid, u.active" +

                        " FROM user_food u INNER JOIN dictionary_food" +
                        " f ON u.dictionary_food_id = f.id" +

                        " WHERE u.active = 1" +
                        " AND u.datetime >= " + UtilsDate.getDateHalfYearBefore() +
                        " AND u.datetime <= " + UtilsDate.getDateHalfYearLater() +
                        " AND u.userid=?", new String[]{currentUserId});

        while (cursor.moveToNext()) {
            found = true;
            DictionaryDiet meal = new DictionaryDiet();
            meal.setApp_pk(cursor.getInt(0));
            meal.setName(cursor.getString(1));
            meal.setCal(cursor.getFloat(2));
            meal.setCarb(cursor.getFloat(3));
            meal.setProtein(cursor.getFloat(4));
            meal.setFat(cursor.getFloat(5));
            meal.setSat_fat(cursor.getFloat(6));
            meal.setNsat_fat(cursor.getFloat(7));
            meals.add(meal);

            UserDiet userDiet = new UserDiet();
            userDiet.setApp_pk(cursor.getInt(8));
            userDiet.setSize(cursor.getInt(9));
            Log.d("tag", "JOIN RESULT: SIZE="+userDiet.getSize());
            userDiet.setDatetime(Tools.getDateAsServerFormattedString(new Date(cursor.getLong(10))));
            // Index 12 is u.active; index 11, u.userid, is skipped.
            userDiet.setActive(cursor.getInt(12));
            userDiets.add(userDiet);
        }
        itemDictionaryDiet.setMeals(meals);
        itemDictionaryDiet.setUserDietsPairedWithMeals(userDiets);
        if (!found) {
            itemDictionaryDiet = null;
        }
        return itemDictionaryDiet;
    }

    public List<DictionaryFood> getDictionaryFoodOfDay(long datetime) {

        ArrayList<DictionaryFood> dictionaryFoodList = new ArrayList<>();
        // The lower bound is moved 100 ms before local midnight, so an entry stamped at
        // 23:59:59.950 of the previous day also matches.
        long dayStart = getDateStartOfGivenDay(datetime) - 100;
        // No active filter, and one dictionary food is returned per logged entry, so a food logged
        // twice appears twice.
        String query = "SELECT f.id, f.name, f.calorie, f.carb, f.protein, f.fat, f.satfat, f.nsatfat" +
                " FROM user_food u INNER JOIN dictionary_food" +
                " f ON u.dictionary_food_id = f.id" +

                " WHERE datetime >= " + dayStart +
                " AND datetime <= " + getDateEndOfGivenDay(datetime)+
                " AND u.userid=?";

        Cursor kursor = mDb.rawQuery(query, new String[]{currentUserId});

        while (kursor.moveToNext()) {
            DictionaryFood dictionaryFood = new DictionaryFood();
            dictionaryFood.setApp_pk(kursor.getInt(0));
            dictionaryFood.setName(kursor.getString(1));
            dictionaryFood.setCal(kursor.getFloat(2));
            dictionaryFood.setCarb(kursor.getFloat(3));
            dictionaryFood.setProtein(kursor.getFloat(4));
            dictionaryFood.setFat(kursor.getFloat(5));
            dictionaryFood.setSat_fat(kursor.getFloat(6));
            dictionaryFood.setNsat_fat(kursor.getFloat(7));

            dictionaryFoodList.add(dictionaryFood);
        }
        return dictionaryFoodList;
    }



		/* STEPS stuff */

    public int getNextDailyStepsId() {
        // MAX runs over every user's rows. The result is the largest id plus 1.
        String query = "SELECT MAX(id) AS max_id FROM steps";
        Cursor cursor = mDb.rawQuery(query, null);
        // Stays -1 only when the cursor returns no row. An aggregate without GROUP BY gives at
        // most one row, so the loop body runs at most once.
        int id = -1;
        if(cursor.moveToFirst()) {
            do{
                id = cursor.getInt(0) + 1;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return id;
    }

    public void replaceAllDailySteps(List<StepsDailyDBModel> steps) {
        // Drops and recreates the whole steps table, removing every user's rows, from
        // LifebitDatabaseHelper.createTableSteps. This happens before the transaction starts.
        mDb.execSQL("DROP TABLE IF EXISTS steps");
        mDb.execSQL(LifebitDatabaseHelper.createTableSteps);

        mDb.beginTransaction();
        for (StepsDailyDBModel step : steps) {
            // Each row goes through addDailySteps: a day with a server pk counts as created on the
            // server, any other appears in getStepsNotSynchronizedToCreateOnServer until it is
            // marked as created.
            addDailySteps(step);
        }
        mDb.setTransactionSuccessful();
        mDb.endTransaction();
    }

    public void addDailySteps(StepsDailyDBModel stepsDailyDBModel) {
        ContentValues values = new ContentValues();
        // A new row stores the given pk, the DAO's user, the current date_created, date_updated 0
        // and created_on_server 0, or 1 when it already has a server pk (a day from the server).
        values.put("pk", stepsDailyDBModel.getPk());
        values.put("steps_day", stepsDailyDBModel.getStepsDay());
        values.put("steps_value", stepsDailyDBModel.getStepsValue());
        values.put("user_id", currentUserId);

        values.put("date_created", new Date().getTime());
        values.put("date_updated", Constants.ZERO_DATE_EDITED_IN_APP); //create = no update
        values.put("created_on_server", stepsDailyDBModel.getPk() > 0 ? Constants.CREATED_ON_SERVER : Constants.NOT_CREATED_ON_SERVER);
        values.put("active", stepsDailyDBModel.getActive());

        mDb.insertOrThrow("steps", null, values);
    }

    public void addDailySteps(List<StepsDailyDBModel> stepsDailyDBModelList) {
        // Wraps the single-row inserts in one transaction so they are committed together.
        mDb.beginTransaction();
        for (StepsDailyDBModel stepsDailyDBModel : stepsDailyDBModelList) {
            addDailySteps(stepsDailyDBModel);
        }
        mDb.setTransactionSuccessful();
        mDb.endTransaction();
    }

    public void updateDailyStepsByDate(StepsDailyDBModel stepsDailyDBModel) {
        ContentValues values = new ContentValues();

        // pk is written only when positive, so a model without a server id keeps the stored pk.
        if (stepsDailyDBModel.getPk() > 0) {
            values.put("pk", stepsDailyDBModel.getPk());
        }
        values.put("steps_day", stepsDailyDBModel.getStepsDay());
        values.put("steps_value", stepsDailyDBModel.getStepsValue());
        // Setting date_updated to now queues the rows for getStepsNotSynchronizedToUpdateOnServer
        // when pk is not -1.
        values.put("date_updated", new Date().getTime());
        values.put("active", stepsDailyDBModel.getActive());

        // Matches every active row of this user that falls on the same local day. Several rows for
        // one day would all receive these values. For a stepsDay at 15:00, the match runs from
        // 00:00:00.000 to 23:59:59 of that day.
        mDb.update(
                "steps",
                values,
                "user_id=?" +

                        " AND steps_day >= " + getDateStartOfGivenDay(stepsDailyDBModel.getStepsDay()) +
                        " AND steps_day <= " + getDateEndOfGivenDay(stepsDailyDBModel.getStepsDay()) +
                        " AND active = 1", new String[]{currentUserId});
    }

    public void updateDailyStepsByDate(List<StepsDailyDBModel> stepsDailyDBModelList) {
        // Runs the per-day updates inside one transaction.
        mDb.beginTransaction();
        for (StepsDailyDBModel stepsDailyDBModel : stepsDailyDBModelList) {
            updateDailyStepsByDate(stepsDailyDBModel);
        }
        mDb.setTransactionSuccessful();
        mDb.endTransaction();
    }

    public void updateDailyStepsServerIdByLocalIdAndSetAsCreatedOnServer(StepsDailyDBModel stepsDailyDBModel) {
        ContentValues values = new ContentValues();
        // Writes id back with its own value, so the local id does not change. created_on_server 1
        // removes the row from the first branch of the create query.
        values.put("id", stepsDailyDBModel.getApp_pk());
        values.put("pk", stepsDailyDBModel.getPk());
        values.put("created_on_server", Constants.CREATED_ON_SERVER);

        mDb.update(
                "steps",
                values,
                "user_id=?" +

                        " AND id = " + stepsDailyDBModel.getApp_pk(), new String[]{currentUserId});
    }

    public void updateDailyStepsServerIdByLocalIdAndSetAsCreatedOnServer(List<StepsDailyDBModel> stepsDailyDBModelList) {
        mDb.beginTransaction();
        for (StepsDailyDBModel stepsDailyDBModel : stepsDailyDBModelList) {
            updateDailyStepsServerIdByLocalIdAndSetAsCreatedOnServer(stepsDailyDBModel);
        }
        mDb.setTransactionSuccessful();
        mDb.endTransaction();
    }

    public List<StepsDailyDBModel> getStepsNotSynchronizedToCreateOnServer(long lastSynchroDate) {
        Log.d("tag", "GETING NOT SYNCHRONIZED STEPS FROM DB BY LAST SYNCH DATE:" + lastSynchroDate);
        Log.d("tag", "=" + Tools.getDateAsServerFormattedString(lastSynchroDate));
        List<StepsDailyDBModel> list = new ArrayList<>();
        // Active rows that are either not yet created on the server or created after the last
        // sync. A row already marked as created is still returned while date_created is later than
        // lastSynchroDate.
        String query = "SELECT * FROM steps" +
                " WHERE active = 1" +
                " AND user_id=?" +
                " AND (created_on_server = 0" +
                " OR date_created > " + lastSynchroDate + ")";

        Cursor cursor = mDb.rawQuery(query, new String[]{currentUserId});

        while (cursor.moveToNext()) {
            StepsDailyDBModel stepsDailyDBModel = new StepsDailyDBModel();
            stepsDailyDBModel.setApp_pk(cursor.getInt(cursor.getColumnIndex("id")));
            stepsDailyDBModel.setPk(cursor.getInt(cursor.getColumnIndex("pk")));
            stepsDailyDBModel.setStepsDay(cursor.getLong(cursor.getColumnIndex("steps_day")));
            stepsDailyDBModel.setStepsValue(cursor.getInt(cursor.getColumnIndex("steps_value")));
            stepsDailyDBModel.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
            stepsDailyDBModel.setActive(cursor.getInt(cursor.getColumnIndex("active")));
            stepsDailyDBModel.setDateCreated(cursor.getLong(cursor.getColumnIndex("date_created")));
            stepsDailyDBModel.setDateUpdated(cursor.getLong(cursor.getColumnIndex("date_updated")));

            list.add(stepsDailyDBModel);
        }
        cursor.close();
        return list;
    }

    public List<StepsDailyDBModel> getStepsNotSynchronizedToUpdateOnServer(long lastSynchroDate) {
        Log.d("tag", "GETING NOT SYNCHRONIZED STEPS FROM DB BY LAST SYNCH DATE:" + lastSynchroDate);
        Log.d("tag", "=" + Tools.getDateAsServerFormattedString(lastSynchroDate));
        List<StepsDailyDBModel> list = new ArrayList<>();

        // Changed after the last sync and carrying a server pk. There is no active filter, so
        // deactivated days are included.
        String query = "SELECT * FROM steps" +
                " WHERE date_updated > " + lastSynchroDate +
                " AND pk <> -1" +
                " AND user_id=?";
        Cursor cursor = mDb.rawQuery(query, new String[]{currentUserId});


        while (cursor.moveToNext()) {
            StepsDailyDBModel stepsDailyDBModel = new StepsDailyDBModel();
            stepsDailyDBModel.setApp_pk(cursor.getInt(cursor.getColumnIndex("id")));
            stepsDailyDBModel.setPk(cursor.getInt(cursor.getColumnIndex("pk")));
            stepsDailyDBModel.setStepsDay(cursor.getLong(cursor.getColumnIndex("steps_day")));
            stepsDailyDBModel.setStepsValue(cursor.getInt(cursor.getColumnIndex("steps_value")));
            stepsDailyDBModel.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
            stepsDailyDBModel.setActive(cursor.getInt(cursor.getColumnIndex("active")));
            stepsDailyDBModel.setDateCreated(cursor.getLong(cursor.getColumnIndex("date_created")));
            stepsDailyDBModel.setDateUpdated(cursor.getLong(cursor.getColumnIndex("date_updated")));

            list.add(stepsDailyDBModel);
        }
        return list;
    }

    public long getStepsCount() {
        // Loads every step row of this user, inactive ones included, just to count them.
        return getAllDailySteps().size();
    }

    public List<StepsDailyDBModel> getAllDailySteps() {
        ArrayList<StepsDailyDBModel> list = new ArrayList<>();
        Cursor cursor = mDb.rawQuery("SELECT * FROM steps" +
                " WHERE user_id=?", new String[]{currentUserId});

        while (cursor.moveToNext()) {
            StepsDailyDBModel stepsDailyDBModel = new StepsDailyDBModel();
            // Only id, pk, steps_day, steps_value and user_id are filled; active and the
            // timestamps keep their defaults.
            stepsDailyDBModel.setApp_pk(cursor.getInt(cursor.getColumnIndex("id")));
            stepsDailyDBModel.setPk(cursor.getInt(cursor.getColumnIndex("pk")));
            stepsDailyDBModel.setStepsDay(cursor.getLong(cursor.getColumnIndex("steps_day")));
            stepsDailyDBModel.setStepsValue(cursor.getInt(cursor.getColumnIndex("steps_value")));
            stepsDailyDBModel.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
            list.add(stepsDailyDBModel);
        }
        cursor.close();

        return list;
    }

		/* UTILITIES */

    private int getTypeOfEventDayCategory(int id) {
        // Falls back to 1 when no category has that server id.
        int dietType = 1;
        EventDayCategory e = getEventDayCategoryByServerId(id);
        if(e!=null)
            dietType = e.getDietType();
        else
            Log.d("tag", "ERROR: EVENT CATEGORY IS NULL, look at dao. Deafult value diettype sets as 1");
        return dietType;
    }

    private String getNameOfEventDayCategory(int id) {
        // Falls back to the text "error" when no category has that server id.
        String name = "error";
        EventDayCategory e = getEventDayCategoryByServerId(id);
        if(e!=null)
            name = e.getName();
        else
            Log.d("tag", "ERROR: EVENT CATEGORY IS NULL, look at dao. Deafult value name sets as error");
        return name;
    }

}
