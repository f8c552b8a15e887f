/*
 * Checks that unsent weight and blood-pressure readings saved through LifebitDAO reach the server,
 * both through MeasurementsSender and through the Volley-based WebserviceClient. storeReadings
 * saves one new reading of each kind under a token the server does not accept and leaves the DAO
 * open. unsent counts what is still unsent in both tables. The tests cover a refused then an
 * accepted upload, readings saved while an upload is in flight, and the Volley client's profile
 * download and uploads. The first and third tests also check that credentials stay out of the
 * server's request log.
 */
package com.cysator.lifebit.common_for_all.comunication;

import com.cysator.lifebit.WebserviceClient;
import com.cysator.lifebit.bpmonitor.MeasurementBP;
import com.cysator.lifebit.common_for_all.activities.SettingsActivity;
import com.cysator.lifebit.common_for_all.comunication.responses.SendMeasurementsResponse;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.common_for_all.database.Prefs;
import com.cysator.lifebit.weight.model.Measurement;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.ViewGroup;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Unsent weight and blood-pressure readings reach the server (Retrofit and the Volley client). */
@RunWith(RobolectricTestRunner.class)
public class MeasurementsUploadTest extends ServerFixture {

    private LifebitDAO dao;

    @Before
    public void storeReadings() {
        // A token the server does not accept, so the first sends in the upload test fail.
        api.setLogin(USER_ID, "not yet logged in");
        dao = new LifebitDAO(app);
        dao.openToWrite();
        // 72 in this argument position is the value the server later records as wg.
        dao.createMeasurement(new Measurement(Measurement.STATUS_NEW, 1500, 9, 55, 24, 3, 72, 0, DateTime.now(), 20, 35));
        dao.createMeasurementBP(new MeasurementBP(DateTime.now(), 120, 80, 70, MeasurementBP.STATUS_NEW));
    }

    /**
     * The sum of both unsent lists: 2 after storeReadings, 0 once both uploads succeed.
     */
    private int unsent() {
        dao.openToRead();
        return dao.getUnsentMeasurements().size() + dao.getUnsentMeasurementsBP().size();
    }

    @Test
    public void senderUploadsUnsentReadingsAndMarksThemSent() {
        Reply<SendMeasurementsResponse> weight = new Reply<>(), bp = new Reply<>();
        MeasurementsSender.sendWeightMeasurements(app, weight);
        MeasurementsSender.sendBpMeasurements(app, bp);
        // Both sends are refused, and both readings stay unsent.
        assertFalse(weight.get().isSuccess() || bp.get().isSuccess());
        assertEquals(2, unsent());

        String token = login(LOGIN, PASSWORD).getData().getToken();
        api.setLogin(USER_ID, token);
        weight = new Reply<>();
        bp = new Reply<>();
        MeasurementsSender.sendWeightMeasurements(app, weight);
        MeasurementsSender.sendBpMeasurements(app, bp);
        assertTrue(weight.get().isSuccess() && bp.get().isSuccess());
        assertEquals(0, unsent());
        // The stored JSON carries the readings' values: wg 72 and sys 120.
        assertTrue(server.records(USER_ID, "weight").get(0).toString().contains("\"wg\":72,"));
        assertTrue(server.records(USER_ID, "bp").get(0).toString().contains("\"sys\":120,"));
        // the server's log of URLs holds neither the password nor the token
        String log = server.requestLog().toString();
        assertFalse(log, log.contains(PASSWORD) || log.contains(token));
    }

    @Test
    public void readingSavedWhileTheUploadIsInFlightStaysUnsent() {
        api.setLogin(USER_ID, login(LOGIN, PASSWORD).getData().getToken());
        Reply<SendMeasurementsResponse> weight = new Reply<>(), bp = new Reply<>();
        MeasurementsSender.sendWeightMeasurements(app, weight);
        MeasurementsSender.sendBpMeasurements(app, bp);
        // Saved after the sends start but before their replies are read. The uploads mark only the
        // readings they sent, so these two stay unsent and unsent() returns 2.
        dao.createMeasurement(new Measurement(Measurement.STATUS_NEW, 1500, 9, 55, 24, 3, 73, 0, DateTime.now(), 20, 35));
        dao.createMeasurementBP(new MeasurementBP(DateTime.now(), 125, 85, 70, MeasurementBP.STATUS_NEW));
        assertTrue(weight.get().isSuccess() && bp.get().isSuccess());
        assertEquals(2, unsent());
    }

    @Test
    public void volleyClientDownloadsTheProfileAndUploadsReadings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The Volley client logs in with login and password and fills Prefs. The settings screen's
        // first content view then lists the profile, with the age written as ": 34" and a line
        // break.
        new WebserviceClient().getProfile(settings, LOGIN, PASSWORD);
        await(() -> Prefs.getAge(app) == 34);
        TextView profile = (TextView) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(profile.getText().toString().contains(": 34\n"));

        dao.openToRead();
        new WebserviceClient().sendMeasurements(app, LOGIN, PASSWORD, dao.getUnsentMeasurements());
        // one upload at a time: each logs out the session that the cookie store holds, the other's too
        await(() -> server.records(USER_ID, "weight").size() == 1);
        new WebserviceClient().sendMeasurementsBP(app, LOGIN, PASSWORD, dao.getUnsentMeasurementsBP());
        await(() -> unsent() == 0);
        // Exactly one record of each kind: every reading was uploaded once.
        assertEquals(1, server.records(USER_ID, "weight").size());
        assertEquals(1, server.records(USER_ID, "bp").size());
        // No logged URL holds the password, and no /add URL carries a token query parameter.
        for (String request : server.requestLog())
            assertFalse(request, request.contains(PASSWORD) || request.contains("/add") && request.contains("token="));
    }
}
