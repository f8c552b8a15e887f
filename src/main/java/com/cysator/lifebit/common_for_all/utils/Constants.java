/*
 * Holds shared numeric values: paired 1/0 flags for done, server-created and active states, log
 * and exercise type codes, activity open modes, and default values.
 */
package com.cysator.lifebit.common_for_all.utils;

public class Constants {

    /**
     * Negative, unlike the other constants, which are all zero or positive.
     */
    public static final int DEFAULT_SERVER_ID = -1;



    public static final int DONE = 1;
    public static final int NOT_DONE = 0;

    public static final int CREATED_ON_SERVER = 1;
    public static final int NOT_CREATED_ON_SERVER = 0;

    public static final int ACTIVE_RECORD = 1;
    public static final int NOT_ACTIVE_RECORD = 0;

    public static final int ZERO_DATE_EDITED_IN_APP = 0;

    public static final int LOG_TYPE_FOOD = 0;
    public static final int LOG_TYPE_EXERS = 1;

    public static final int ACTIVITY_OPEN_FOR_CREATE = 1;
    public static final int ACTIVITY_OPEN_FOR_UPDATE = 2;

    public static final int EXERCISE_MTYPE_UNIT = 0;
    public static final int EXERCISE_MTYPE_TIME = 1;

    public static final int DEFAULT_STEPS_GOAL = 10000;

    /**
     * Evaluated left to right: 1000 * 60 * 60 gives 3,600,000 as an int, then * 24L promotes the
     * result to long, giving 86,400,000.
     */
    public static final long ONE_DAY_IN_MILIS = 1000 * 60 * 60 * 24L;

}
