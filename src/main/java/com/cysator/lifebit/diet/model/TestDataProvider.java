/*
 * Static factory for fixed sample data: log days, event types and event day categories. Each call
 * builds fresh objects and lists, so a caller can change what it receives without affecting later
 * calls.
 */
package com.cysator.lifebit.diet.model;

import com.cysator.lifebit.diet.model.db_model.EventDayCategory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TestDataProvider {

    /**
     * Returns a new LogDay that holds one default-constructed UserDiet.
     */
    public static LogDay getTestLogDay(Date date){

        LogDay logDay = new LogDay();
        UserDiet userDiet = new UserDiet();
        logDay.addUserDietObject(userDiet);

        return logDay;
    }

    /**
     * Builds one LogDay per index, counting back from today: index i gets the current time minus i
     * days. With daysQuantity 3 the list holds today, yesterday and the day before, newest first.
     * A daysQuantity of 0 or less returns an empty list.
     */
    public static ArrayList<LogDay> getMultipleTestLogDays(int daysQuantity){
        ArrayList<LogDay> logDaysList = new ArrayList<>();
        for (int i= 0;i < daysQuantity;i++){

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());

            // Index 0 keeps the current time as it is; every other index moves back by a negative
            // day count.
            if(i != 0){
                cal.add(Calendar.DAY_OF_MONTH,i * -1);
            }

            Date tempDate = cal.getTime();
            LogDay tempLogDay = new LogDay();
            tempLogDay.setDate(tempDate);

            logDaysList.add(tempLogDay);
        }

        return logDaysList;
    }


    /**
     * Ids run from 0 to 7 in list order, so each id also equals its index in the returned list.
     */
    public static ArrayList<EventType> getEventTypes(){
        ArrayList<EventType> eventTypeArrayList = new ArrayList<EventType>();
        eventTypeArrayList.add(new EventType(0,"I Śniadanie"));
        eventTypeArrayList.add(new EventType(1,"II Śniadanie"));
        eventTypeArrayList.add(new EventType(2,"Obiad"));
        eventTypeArrayList.add(new EventType(3,"Podwieczorek"));
        eventTypeArrayList.add(new EventType(4,"Kolacja"));
        eventTypeArrayList.add(new EventType(5,"Przekąska"));
        eventTypeArrayList.add(new EventType(6,"Inne"));
        eventTypeArrayList.add(new EventType(7,"Aktywności"));

        return eventTypeArrayList;
    }

    /**
     * Linear search over a freshly built list. Id 2 returns the "Obiad" entry, and any id outside
     * 0 to 7 returns null.
     */
    public static EventType getEventTypeById(int id){



        EventType result = null;
        for(EventType et : getEventTypes()){
            if(et.getEvent_tag_id() == id){
                result = et;
                break;
            }
        }

        return result;
    }

    public static ArrayList<EventDayCategory> getEventDayCategories(){

        ArrayList<EventDayCategory> eventDayCategoryArrayList = new ArrayList<>();
        eventDayCategoryArrayList.add(new EventDayCategory(0,"I Śniadanie","code",0,
                1));

        eventDayCategoryArrayList.add(new EventDayCategory(0,"II Śniadanie","code",0, 1));
        eventDayCategoryArrayList.add(new EventDayCategory(0,"Obiad","code",0, 1));
        eventDayCategoryArrayList.add(new EventDayCategory(0,"Podwieczorek","code",0, 1));
        eventDayCategoryArrayList.add(new EventDayCategory(0,"Kolacja","code",0, 1));
        eventDayCategoryArrayList.add(new EventDayCategory(0,"Przekąska","code",0, 1));
        eventDayCategoryArrayList.add(new EventDayCategory(0,"Inne","code",0, 1));
        eventDayCategoryArrayList.add(new EventDayCategory(0,"Aktywności","code",0, 2));
        return eventDayCategoryArrayList;
    }
}
