package com.cysator.lifebit.diet.model;

import java.util.ArrayList;
import java.util.Date;

/**
 * One day page of the log: its date and the user's diet records of that day.
 */
public class LogDay {

    private Date date;

    private ArrayList<UserDiet> userDiets = new ArrayList<>();

    public LogDay() {
    }

    public LogDay(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void addUserDietObject(UserDiet userDiet) {
        userDiets.add(userDiet);
    }
}
