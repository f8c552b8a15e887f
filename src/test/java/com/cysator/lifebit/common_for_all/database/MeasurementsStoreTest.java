/*
 * Writes weight and blood-pressure readings through LifebitDAO and checks what the lists, counts
 * and unsent queries return. The lists and counts cover only recent readings, newest first, while
 * the unsent queries return every reading until it is marked sent. The DAO's data is tied to the
 * user set on the API manager, as switching to another user shows.
 */
package com.cysator.lifebit.common_for_all.database;

import android.content.Context;

import com.cysator.lifebit.application.LifebitApplication;
import com.cysator.lifebit.bpmonitor.MeasurementBP;
import com.cysator.lifebit.weight.model.Measurement;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** Weight and blood-pressure readings in the local database (LifebitDAO). */
@RunWith(RobolectricTestRunner.class)
public class MeasurementsStoreTest {

    private Context context;
    private LifebitDAO dao;
    /**
     * One fixed time for the whole test, so the expected millis compare exactly with the stored
     * times.
     */
    private final DateTime now = new DateTime();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The DAO works for the user logged in on the API manager, so one is set before it opens.
        LifebitApplication.getApiManager(context).setLogin("u1", "token1");
        dao = new LifebitDAO(context);
        dao.openToWrite();
    }

    @After
    public void tearDown() {
        dao.close();
    }

    private void weight(DateTime taken, int mass) {
        Measurement m = new Measurement();
        m.setTaken(taken);
        m.setTotalMass(mass);
        m.setStatus(Measurement.STATUS_NEW);
        dao.createMeasurement(m);
    }

    @Test
    public void weightReadings_halfYearNewestFirst_countedAndMarkedSent() {
        weight(now.minusDays(3), 700);
        // 200 days old, outside the period the list and the count cover, but still unsent.
        weight(now.minusDays(200), 710);
        weight(now.minusHours(1), 720);

        List<Measurement> list = dao.getAllMeasurements();
        // Two of three: the one-hour-old 720 first, then the three-day-old 700.
        assertEquals(2, list.size());
        assertEquals(720, list.get(0).getTotalMass());
        assertEquals(now.minusHours(1).getMillis(), list.get(0).getTaken().getMillis());
        assertEquals(700, list.get(1).getTotalMass());
        assertEquals(2, dao.getMeasurementCount());

        // Unsent includes the old reading, giving 3; marking as sent clears all of them.
        assertEquals(3, dao.getUnsentMeasurements().size());
        dao.markMeasurementsSent();
        assertEquals(0, dao.getUnsentMeasurements().size());
        assertEquals(Measurement.STATUS_SYNCHRONIZED, dao.getAllMeasurements().get(0).getStatus());

        // Under user u2 a new DAO sees none of u1's readings.
        LifebitApplication.getApiManager(context).setLogin("u2", "token2");
        LifebitDAO other = new LifebitDAO(context);
        other.openToRead();
        assertEquals(0, other.getMeasurementCount());
        other.close();
    }

    @Test
    public void bloodPressureReadings_halfYearNewestFirst_countedAndMarkedSent() {
        dao.createMeasurementBP(new MeasurementBP(now.minusDays(2), 120, 80, 60, MeasurementBP.STATUS_NEW));
        // 181 days old, so it is left out of the list and the count but not out of the unsent
        // query.
        dao.createMeasurementBP(new MeasurementBP(now.minusDays(181), 130, 85, 70, MeasurementBP.STATUS_NEW));
        dao.createMeasurementBP(new MeasurementBP(now.minusMinutes(5), 140, 90, 75, MeasurementBP.STATUS_NEW));

        List<MeasurementBP> list = dao.getAllMeasurementsBP();
        assertEquals(2, list.size());
        assertEquals(140, list.get(0).getSys());
        assertEquals(90, list.get(0).getDia());
        assertEquals(75, list.get(0).getPul());
        assertEquals(now.minusMinutes(5).getMillis(), list.get(0).getTaken().getMillis());
        assertEquals(120, list.get(1).getSys());
        assertEquals(2, dao.getMeasurementBPCount());

        assertEquals(3, dao.getUnsentMeasurementsBP().size());
        dao.markMeasurementsBPSent();
        assertEquals(0, dao.getUnsentMeasurementsBP().size());
        // Index 1 is the older of the two listed, the 120/80 reading.
        assertEquals(MeasurementBP.STATUS_SYNCHRONIZED, dao.getAllMeasurementsBP().get(1).getStatus());
    }
}
