/*
 * Checks the static helpers of Tools under Robolectric. It covers turning millis into the server's
 * date text and back, including a day-only form, an offset ISO form and the never-synced marker.
 * It also covers day bounds, the profile check run before a weight measurement, number checks on
 * strings, and the Gson bodies built for uploading weight and blood pressure. Prefs written in the
 * profile test persist within it, so its steps must run in order.
 */
package com.cysator.lifebit.common_for_all.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.cysator.lifebit.bpmonitor.MeasurementBP;
import com.cysator.lifebit.common_for_all.comunication.models.MeasurementJSONExtern;
import com.cysator.lifebit.common_for_all.database.Prefs;
import com.cysator.lifebit.common_for_all.model.UserProfile;
import com.cysator.lifebit.weight.model.Measurement;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.ISODateTimeFormat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Test
    public void dates_serverFormatDayFormIsoAndNeverSynced() {
        // A DateTime without a zone uses the default zone, so parsing and formatting are expected
        // to work in local time.
        long local = new DateTime(2016, 1, 20, 12, 34, 56).getMillis();
        assertEquals(local, Tools.getDateLongFromServerFormattedString("2016-01-20 12:34:56"));
        assertEquals("2016-01-20 12:34:56", Tools.getDateAsServerFormattedString(local));
        assertEquals(new DateTime(2016, 1, 20, 0, 0).getMillis(), Tools.getDateLongFromServerFormattedString("2016-01-20"));
        assertEquals("2016-01-20", Tools.getDateAsServerFormattedDayString(local));

        // what LifebitDAO stores in measurements.taken
        DateTime taken = new DateTime(2016, 1, 20, 12, 34, 56, 789, DateTimeZone.forOffsetHours(5));
        // 12:34:56.789 at +05:00 is 07:34:56.789 UTC, and the parse must keep both the offset and
        // the milliseconds to give that same instant.
        assertEquals(taken.getMillis(), Tools.getDateLongFromServerFormattedString(ISODateTimeFormat.dateTime().print(taken)));

        // Only a negative result is required for the marker, not any particular value.
        assertTrue(Tools.getDateLongFromServerFormattedString(Prefs.NO_SYNCHRO) < 0);

        // Start of day is 12 h 34 min 56 s earlier, that is 45,296 s or 45,296,000 ms before
        // local.
        assertEquals(local - (12 * 3600 + 34 * 60 + 56) * 1000L, Tools.getDateStartOfGivenDay(local));
        // End of day is the day's last millisecond, start + 86,400,000 - 1; one millisecond more
        // is already the next day.
        assertEquals(Tools.getDateStartOfGivenDay(local) + 86400000L - 1, Tools.getDateEndOfGivenDay(local));
        assertTrue(Tools.isTheSameDay(Tools.getDateStartOfGivenDay(local), Tools.getDateEndOfGivenDay(local)));
        assertFalse(Tools.isTheSameDay(local, Tools.getDateEndOfGivenDay(local) + 1));
    }

    @Test
    public void profileCheckBeforeWeightMeasurement() {
        Context context = RuntimeEnvironment.getApplication();
        String noAge = Tools.isProfileOkToWeightMeasure(context);
        assertNotEquals(UserProfile.PROFILE_OK, noAge);

        Prefs.setAge(context, UserProfile.MIN_AGE);
        // The minimum age is accepted, since the message changes away from the age one; a height
        // one below the minimum gives its own, different message.
        Prefs.setHeight(context, UserProfile.MIN_HEIGHT - 1);
        String noHeight = Tools.isProfileOkToWeightMeasure(context);
        assertNotEquals(UserProfile.PROFILE_OK, noHeight);
        assertNotEquals(noAge, noHeight);

        Prefs.setHeight(context, UserProfile.MAX_HEIGHT);
        // With age at MIN_AGE and height at MAX_HEIGHT, both bounds count as inclusive, and the OK
        // result is tied to this literal.
        assertEquals("profile ok", Tools.isProfileOkToWeightMeasure(context));

        Prefs.setAge(context, UserProfile.MAX_AGE + 1);
        // An age over the maximum gives the same message as no age at all.
        assertEquals(noAge, Tools.isProfileOkToWeightMeasure(context));
    }

    @Test
    public void numberChecks() {
        assertTrue(Tools.isNumeric("12"));
        assertFalse(Tools.isNumeric(""));
        assertFalse(Tools.isNumeric("1.5"));
        assertFalse(Tools.isNumeric("a1"));
        assertTrue(Tools.isDecimal("1.5"));
        assertTrue(Tools.isDecimal("3"));
        assertFalse(Tools.isDecimal(""));
        // isDecimal takes a dot as separator and also whole numbers; a comma fails, as does an
        // empty string.
        assertFalse(Tools.isDecimal("1,5"));
    }

    @Test
    public void uploadBodies_carryServerFormattedDates() {
        DateTime taken = new DateTime(2016, 1, 20, 12, 34, 56);
        Measurement m = new Measurement();
        m.setTaken(taken);
        m.setTotalMass(725);
        m.setBmi(231);
        ArrayList<Measurement> weights = new ArrayList<>();
        weights.add(m);
        MeasurementJSONExtern body = new MeasurementJSONExtern<>();
        body.setItems(Tools.convertToMeasuremntsWeightSimple(weights));
        String json = new Gson().toJson(body);
        // Mass 725 and BMI 231 are written unscaled; only the start and two fields are checked, so
        // the order of the weight body's fields after wg is not fixed here.
        assertTrue(json, json.startsWith("{\"items\":[{\"wg\":725,"));
        assertTrue(json, json.contains("\"bmi\":231") && json.contains("\"date\":\"2016-01-20 12:34:56\""));

        ArrayList<MeasurementBP> pressures = new ArrayList<>();
        pressures.add(new MeasurementBP(taken, 120, 80, 65, MeasurementBP.STATUS_NEW));
        body.setItems(Tools.convertToBPMeasuremntsSimple(pressures));
        // The blood-pressure body is compared whole, which fixes its field names and order; the
        // status passed to the constructor does not appear in it.
        assertEquals("{\"items\":[{\"sys\":120,\"date\":\"2016-01-20 12:34:56\",\"pulse\":65,\"dia\":80}]}",
                new Gson().toJson(body));
    }
}
