/*
 * Shared helpers: a Gson configured with custom adapters for login responses, user profiles and
 * Joda DateTime, a method that builds a Basic authorization value, and a date formatter that
 * labels timestamps relative to today in Polish.
 */
package com.cysator.lifebit.weight.utils;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cysator.lifebit.LoginResponseTypeConverter;
import com.cysator.lifebit.common_for_all.comunication.responses.LoginResponse;
import com.cysator.lifebit.common_for_all.model.UserProfile;

import java.util.HashMap;

import org.joda.time.DateTime;
import org.joda.time.Days;

public final class Utils {

    public static Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Adapters are registered for these exact classes, so this Gson parses them through the
        // converters instead of by reflection.
        gsonBuilder.registerTypeAdapter(LoginResponse.class, new LoginResponseTypeConverter());
        gsonBuilder.registerTypeAdapter(UserProfile.class, new UserProfileTypeConverter());
        gsonBuilder.registerTypeAdapter(DateTime.class, new DateTypeConverter());
        return gsonBuilder.create();
    }

    public static HashMap<String, String> createAuthHeaders() {
        HashMap<String, String> params = new HashMap<>();
        String creds = String.format("%s:%s", "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET");
        // The client id and secret are joined by a colon and Base64-encoded, as HTTP Basic
        // authentication expects.
        String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
        params.put("Authorization", auth);
        return params;
    }

    public static String formatDate(DateTime time) {
        DateTime today = DateTime.now();
        // The difference is today's calendar date minus time's, in whole days. A timestamp earlier
        // today still gives 0, yesterday 1, and future dates give negative numbers.
        int daysDiff = Days.daysBetween(time.toLocalDate(), today.toLocalDate()).getDays();
        //If today - return time
        if (daysDiff == 0) {
            return "dzisiaj\n " + time.toString("HH:mm");
        } else if (daysDiff == 1) {
            return "wczoraj\n " + time.toString("HH:mm");
        } else if (daysDiff < 7) {
            // Every difference below 7 that is neither 0 nor 1, including all negative ones, is
            // shown as the full weekday name followed by the time.
            return time.toString("EEEEE\n HH:mm");
        }
        else {
            return time.toString("EEEEE, d MMMM yyyy\n HH:mm");
        }

    }
}
