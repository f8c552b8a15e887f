/*
 * Defines the SQLite schema for the app's local database and creates or rebuilds it through
 * SQLiteOpenHelper. onCreate runs CREATE TABLE statements for measurements, food and exercise
 * dictionaries, user diary entries, event categories, users, food categories, category images and
 * steps, and onUpgrade drops those same tables and calls onCreate again. Most statements are built
 * locally in onCreate, while the event-category and steps statements are public static fields.
 * Every table created here has an autoincrement integer id as its key.
 */
package com.cysator.lifebit.common_for_all.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LifebitDatabaseHelper extends SQLiteOpenHelper {

    public static final String TABLE_MEASUREMENTS_SCALE = "measurements";
    public static final String TABLE_MEASUREMENTS_BP = "measure_bp";
    public static final String TABLE_EVENT_CATEGORY = "event_category";
    public static final String TABLE_USERS = "users";
    public static final String TABLE_DICTIONARY_FOOD = "dictionary_food";
    public static final String TABLE_DICTIONARY_EXERCISE = "dictionary_exercise";
    public static final String TABLE_USER_FOOD = "user_food";
    public static final String TABLE_USER_EXERCISE = "user_exercise";
    public static final String TABLE_DICT_CATS= "dict_food_category";
    public static final String TABLE_IMAGE_CAT_HOLDERS= "img_cat_holders";
    public static final String TABLE_EXERCISE_CATEGORY= "exercise_category";
    public static final String TABLE_STEPS= "steps";
    private static final String DATABASE_NAME = "lifebit";
    /**
     * Android compares this number with the version stored in the database file; raising it makes
     * onUpgrade run on existing installs, which erases all stored data.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * As in the other tables, id is the local autoincrement key and id_server a separate column;
     * active is an INTEGER because SQLite has no boolean type.
     */
    public static String createTableEventCategory = "CREATE TABLE event_category (id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "id_server INTEGER, name TEXT, code TEXT, " + "active INTEGER, diet_type INTEGER, userid TEXT" + ");";


    /**
     * Columns declared TIMESTAMP get NUMERIC affinity under SQLite's type-affinity rules: a value
     * that reads as a number is stored as one, and other text is kept as text, since SQLite has no
     * date type.
     */
    public static String createTableSteps = "CREATE TABLE steps (id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "pk INTEGER, steps_day TIMESTAMP, steps_value INTEGER, user_id TEXT, "
            + "date_created TIMESTAMP, date_updated TIMESTAMP, created_on_server INTEGER, active INTEGER"
            + ");";







    /**
     * SQLiteOpenHelper creates or upgrades the file only when a readable or writable database is
     * first requested, not in this constructor.
     */
    public LifebitDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // taken is TEXT, so any sort or comparison on it is a string comparison; status is an
        // INTEGER column and userid ties each row to a user.
        String createMeasurements = "CREATE TABLE " + TABLE_MEASUREMENTS_SCALE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "taken TEXT, totalMass INTEGER, fatPercentage INTEGER, boneMass INTEGER, muscleMass INTEGER, " +
                "waterPercentage INTEGER, bmi INTEGER, fatLevel INTEGER, " + "bmr INTEGER, status INTEGER, userid TEXT" + ");";

        String createMeasurementsBP = "CREATE TABLE " + TABLE_MEASUREMENTS_BP + " (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "taken TEXT, sys INTEGER, dia INTEGER, pul INTEGER, status INTEGER, userid TEXT" + ");";

        // Nutrient values are REAL so fractional amounts are kept, while category_id is a plain
        // INTEGER with no foreign-key constraint.
        String createTableDictionaryFood = "CREATE TABLE " + TABLE_DICTIONARY_FOOD + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "id_server INTEGER, name TEXT, name_no_accents TEXT, calorie REAL, protein REAL, carb REAL, "
                + "fat REAL, satfat REAL, nsatfat REAL, category_id INTEGER, date_lastadded TIMESTAMP," +
                " userid TEXT, date_updated TIMESTAMP, description TEXT" + ");";

        final String createTableDictionaryExercise = "CREATE TABLE " + TABLE_DICTIONARY_EXERCISE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "id_server INTEGER, name TEXT, name_no_accents TEXT, calorie REAL, description TEXT, "
                + "m_type INTEGER, category_id INTEGER, date_lastadded TIMESTAMP," + " userid TEXT," +
                " date_created TIMESTAMP" + ");";

        // No FOREIGN KEY clauses are declared, so SQLite does not check dictionary_food_id or
        // event_tag_id against other tables.
        final String createTableUserFood = "CREATE TABLE " + TABLE_USER_FOOD + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "dictionary_food_id INTEGER, id_server INTEGER, event_tag_id INTEGER, size INTEGER, datetime TIMESTAMP, " +
                "done INTEGER, userid TEXT, date_created TIMESTAMP, "
                + "date_updated TIMESTAMP, active INTEGER" + ");";

        final String createTableUserExercise = "CREATE TABLE " + TABLE_USER_EXERCISE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "dictionary_exer_id INTEGER, id_server INTEGER, event_tag_id INTEGER, series INTEGER, reapeats INTEGER, datetime TIMESTAMP, " +
                "done INTEGER, userid TEXT, date_created TIMESTAMP, "
                + "date_updated TIMESTAMP, active INTEGER" + ");";

        final String createTableUsers = "CREATE TABLE " + TABLE_USERS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, " +
                "height INTEGER, gender INTEGER, " + "age INTEGER, protype INTEGER, account INTEGER, dietrange INTEGER, user_group INTEGER, username TEXT, " +
                "last_synch TEXT, last_synch_ss TEXT" + ");";


        final String createTableDictCats = "CREATE TABLE " + TABLE_DICT_CATS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "pk INTEGER, type TEXT, name TEXT, user_id TEXT" + ");";

        final String createTableImageCategoryHolders = "CREATE TABLE " + TABLE_IMAGE_CAT_HOLDERS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "pk_cat INTEGER, drawable_res_id INTEGER" + ");";


        // The order of these CREATE statements does not matter because no table references another
        // through a constraint.
        db.execSQL(createMeasurements);
        db.execSQL(createMeasurementsBP);

        db.execSQL(createTableDictionaryFood);
        db.execSQL(createTableDictionaryExercise);
        db.execSQL(createTableUserFood);
        db.execSQL(createTableUserExercise);
        db.execSQL(createTableEventCategory);
        db.execSQL(createTableUsers);
        db.execSQL(createTableDictCats);

        db.execSQL(createTableImageCategoryHolders);
        db.execSQL(createTableSteps);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // DROP TABLE IF EXISTS lets the upgrade run even when a table is missing; because tables
        // are dropped rather than migrated, all local rows, including unsent measurements, are
        // lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MEASUREMENTS_SCALE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MEASUREMENTS_BP);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DICTIONARY_FOOD);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DICTIONARY_EXERCISE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_FOOD);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_EXERCISE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENT_CATEGORY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DICT_CATS);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IMAGE_CAT_HOLDERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STEPS);

        // Rebuilding through onCreate keeps the upgraded schema identical to a fresh install.
        onCreate(db);
    }


}
