package com.cysator.lifebit.bpmonitor;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.cysator.lifebit.R;
import com.cysator.lifebit.application.LifebitApplication;
import com.cysator.lifebit.bpmonitor.activities.ErrorActivity;
import com.cysator.lifebit.bpmonitor.activities.LiveMeasurementActivity;
import com.cysator.lifebit.common_for_all.comunication.APImanager;
import com.cysator.lifebit.common_for_all.comunication.RestClient;
import com.cysator.lifebit.common_for_all.comunication.responses.SessionResponse;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.common_for_all.database.Prefs;
import com.cysator.lifebit.stubbpmonitor.BloodPressureMonitor;
import com.cysator.lifebit.stubserver.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live blood-pressure measurement against the monitor stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveMeasurementTest {

    private Application app;
    /**
     * Built afresh in setUp for each test, and scripted before startMeasurement starts it.
     */
    private BloodPressureMonitor monitor;
    /**
     * Kept so a test can take the activity through pause, stop and destroy.
     */
    private ActivityController<LiveMeasurementActivity> controller;
    private LiveMeasurementActivity live;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // Any fixed address serves; the shadow adapter makes a device object for it.
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:AA:BB:CC");
        // under the shadows every RFCOMM socket is this one
        BluetoothSocket link = device.createRfcommSocketToServiceRecord(LiveMeasurementActivity.SPP_UUID);
        // The monitor reads what the app writes from the output sink and answers through the input
        // feeder, so both ends of the link meet in memory.
        ShadowBluetoothSocket pipes = shadowOf(link);
        monitor = new BloodPressureMonitor(app, device, link, pipes.getOutputStreamSink(), pipes.getInputStreamFeeder());
    }

    /**
     * The monitor starts first; setup() then takes the activity through create, start and resume.
     */
    private void startMeasurement() {
        monitor.start();
        controller = Robolectric.buildActivity(LiveMeasurementActivity.class).setup();
        live = controller.get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks the condition, then sleeps 10 ms and runs due main-looper tasks so results from
        // other threads reach the activity; after 3000 sleeps, about 30 s, the next failed check
        // ends the test.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 3000);
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private String text(int id) {
        return ((TextView) live.findViewById(id)).getText().toString();
    }

    @Test
    public void measurement_liveValuesThenResult_returnSavesAndUploads_tryAgainMeasuresAgain() throws Exception {
        StandInServer server = new StandInServer(new File(StandInServer.DATA_FILE));
        server.start(0);
        Prefs.setServerAddress(app, server.getAddress());
        APImanager api = LifebitApplication.getApiManager(app);
        api.setBaseUrlOnRestClient(RestClient.BASE_LIVE_URL);
        // A one-element array lets the anonymous callback set the flag; a failed login leaves it
        // false and waitFor times out.
        final boolean[] loggedIn = {false};
        api.login("anna@test.example", "anna123", new Callback<SessionResponse>() {
            public void success(SessionResponse r, Response response) {
                loggedIn[0] = true;
            }

            public void failure(RetrofitError error) {
            }
        });
        waitFor(() -> loggedIn[0]);

        // Scripts systolic 128, diastolic 84 and pulse 71, in that order, as the result screen
        // checks further down show.
        monitor.result(128, 84, 71);
        startMeasurement();
        final List<Integer> shown = new ArrayList<>();
        // Records each live pressure as it changes, ignoring repeats, until the activity finishes
        // on its own after the result.
        waitFor(() -> {
            String value = text(R.id.tvLiveResult);
            if (value.length() > 0) {
                int p = Integer.parseInt(value.replace(" mmHg", ""));
                if (shown.isEmpty() || shown.get(shown.size() - 1) != p) shown.add(p);
            }
            return live.isFinishing();
        });
        // Two distinct values with the first lower show the pressure was displayed as frames
        // arrived, not only at the end.
        assertTrue("rising cuff pressure " + shown, shown.size() > 1 && shown.get(0) < shown.get(1));
        Intent result = shadowOf(live).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), result.getComponent().getClassName());
        // leaving switches the monitor off
        controller.pause().stop().destroy();
        // The monitor thread must end within 2 s of the activity being destroyed.
        monitor.join(2000);
        assertFalse(monitor.isAlive());

        // The result screen is built from the intent the live screen sent, as a real start would
        // build it.
        ErrorActivity resultScreen = Robolectric.buildActivity(ErrorActivity.class, result).setup().get();
        assertEquals("Nowy pomiar", ((TextView) resultScreen.findViewById(R.id.butTryAgain)).getText().toString());
        assertEquals(app.getString(R.string.head_sys) + " 128 mmHg\n" + app.getString(R.string.head_dia)
                        + " 84 mmHg\n" + app.getString(R.string.head_puls) + " 71/min",
                ((TextView) resultScreen.findViewById(R.id.tvErrorInfo)).getText().toString());
        resultScreen.findViewById(R.id.butReturn).performClick();
        // Waits for the success toast before reading the server's stored records.
        waitFor(() -> app.getString(R.string.sending_bp_succes).equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> uploaded = server.records("101", "bp");
        assertEquals(1, uploaded.size());
        assertEquals(128, uploaded.get(0).get("sys").getAsInt());
        assertEquals(71, uploaded.get(0).get("pulse").getAsInt());
        // Locally the reading is stored with its diastolic value and is no longer counted as
        // unsent.
        LifebitDAO dao = new LifebitDAO(app);
        dao.openToRead();
        assertEquals(84, dao.getAllMeasurementsBP().get(0).getDia());
        assertTrue(dao.getUnsentMeasurementsBP().isEmpty());
        dao.close();
        server.stop();

        // A second result screen from the same intent checks the other button: it finishes and
        // restarts the live measurement.
        ErrorActivity again = Robolectric.buildActivity(ErrorActivity.class, result).setup().get();
        again.findViewById(R.id.butTryAgain).performClick();
        assertTrue(again.isFinishing());
        assertEquals(LiveMeasurementActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cuffPressureOver255_shownWhole() throws Exception {
        // A stored login is set directly, with no server running in this test.
        LifebitApplication.getApiManager(app).setLogin("u1", "token1");
        // The scripted result takes the cuff past 255: 270 = 1 × 256 + 14, so reading the low byte
        // alone would show 14.
        monitor.result(250, 90, 80);
        startMeasurement();
        waitFor(live::isFinishing);
        // the last live frame before the result: 270 mmHg, high byte 1
        assertEquals("270 mmHg", text(R.id.tvLiveResult));
    }

    @Test
    public void errorFrame_showsItsText_savesNothing() throws Exception {
        LifebitApplication.getApiManager(app).setLogin("u1", "token1");
        // Scripts an error frame with code 0x0E; the test then waits for the status text
        // errE_info.
        monitor.error(0x0E);
        startMeasurement();
        waitFor(() -> text(R.id.tvBpStatus).equals(app.getString(R.string.errE_info)));
        // No next screen, no finish and an empty BP table: after an error the user stays on the
        // live screen and nothing is saved.
        assertNull(shadowOf(live).getNextStartedActivity());
        assertFalse(live.isFinishing());
        LifebitDAO dao = new LifebitDAO(app);
        dao.openToRead();
        assertTrue(dao.getAllMeasurementsBP().isEmpty());
        dao.close();
    }

    @Test
    public void connectionLostMidMeasurement_userToldThenScreenEnds() throws Exception {
        // The link drops partway; the live text already ending in mmHg shows that some live frames
        // arrived before it.
        monitor.result(120, 80, 60).dropAfter(2);
        startMeasurement();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.bp_connection_lost), shadowOf(alert).getMessage().toString());
        assertTrue(text(R.id.tvLiveResult).endsWith("mmHg"));
        assertFalse(live.isFinishing());
        // The screen stays until the dialog is confirmed; the click then ends it without starting
        // another screen.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(live.isFinishing());
        assertNull(shadowOf(live).getNextStartedActivity());
    }
}
