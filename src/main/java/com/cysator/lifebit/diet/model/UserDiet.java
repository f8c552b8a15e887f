/*
 * One user log entry, either a food or an exercise as set by type. Food entries use g_food_id and
 * size; exercise entries use g_exer_id, series and repeats. Every entry carries a meal tag, a
 * datetime string and a done flag. The food and exercise constructors leave the other kind's
 * fields and active at 0; only the full constructor sets active.
 */
package com.cysator.lifebit.diet.model;

public class UserDiet {

    /**
     * Same strings as DictionaryDiet.TYPE_FOOD and TYPE_EXERCISE; keep the two classes in step.
     */
    public final static String TYPE_FOOD = "food";
    public final static String TYPE_EXERCISE = "exer";

    /**
     * 0 means done and 1 means not done, so the field's default of 0 reads as IS_DONE on an
     * instance made with the no-argument constructor.
     */
    public final static int IS_DONE = 0;
    public final static int IS_NOT_DONE = 1;

    private int app_pk; //pk

    private String type; //food, exer
    private int event_tag_id; //which meal
    /**
     * Kept as an unparsed String; its format is not checked here.
     */
    private String datetime;
    private int done; //0 - done // 1 - not done

    //-- food
    private int g_food_id;
    private int size;

    //-- exer
    private int g_exer_id;
    private int series;
    private int repeats;

    //-- active
    private int active;

    public UserDiet() {
    }

    /**
     * Food constructor: g_exer_id, series, repeats and active stay 0.
     */
    public UserDiet(int app_pk, String type, int event_tag_id, String datetime, int done, int g_food_id, int size) {
        this.app_pk = app_pk;
        this.type = type;
        this.event_tag_id = event_tag_id;
        this.datetime = datetime;
        this.done = done;
        this.g_food_id = g_food_id;
        this.size = size;
    }

    /**
     * Exercise constructor, told apart from the food one by its eight parameters. g_food_id, size
     * and active stay 0.
     */
    public UserDiet(int app_pk,  String type, int event_tag_id, String datetime, int done, int g_exer_id, int series, int repeats) {
        this.app_pk = app_pk;
        this.type = type;
        this.event_tag_id = event_tag_id;
        this.datetime = datetime;
        this.done = done;
        this.g_exer_id = g_exer_id;
        this.series = series;
        this.repeats = repeats;
    }

    /**
     * The only constructor that sets active; it fills both the food and the exercise fields.
     */
    public UserDiet(int app_pk, String type, int event_tag_id, String datetime, int done, int g_food_id, int size, int g_exer_id, int series, int repeats, int active) {
        this.app_pk = app_pk;
        this.type = type;
        this.event_tag_id = event_tag_id;
        this.datetime = datetime;
        this.done = done;
        this.g_food_id = g_food_id;
        this.size = size;
        this.g_exer_id = g_exer_id;
        this.series = series;
        this.repeats = repeats;
        this.active = active;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getApp_pk() {
        return app_pk;
    }

    public void setApp_pk(int app_pk) {
        this.app_pk = app_pk;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getEvent_tag_id() {
        return event_tag_id;
    }

    public void setEvent_tag_id(int event_tag_id) {
        this.event_tag_id = event_tag_id;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public int getG_food_id() {
        return g_food_id;
    }

    public void setG_food_id(int g_food_id) {
        this.g_food_id = g_food_id;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getG_exer_id() {
        return g_exer_id;
    }

    public void setG_exer_id(int g_exer_id) {
        this.g_exer_id = g_exer_id;
    }

    public int getSeries() {
        return series;
    }

    public void setSeries(int series) {
        this.series = series;
    }

    public int getRepeats() {
        return repeats;
    }

    public void setRepeats(int repeats) {
        this.repeats = repeats;
    }
}
