/*
 * Runs the demo MainActivity under Robolectric against a simulated Bluetooth scale. The screen
 * queues TimeService, a button click queues ScaneBluetoothService, and runStartedService pops each
 * queued intent and runs it as the phone would, so it must follow the action that queued it. The
 * first test watches the title and frame views through one whole search. The second starts the
 * scan service twice and checks that only the later discovery-finished broadcast stops it.
 */
package com.dornenex.bluetoothauotpair;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.cysator.lifebit.stubscale.ElectronicScale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.cysator.lifebit.common_for_all.comunication.ServerFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scale's demo app searches, connects, and shows each frame read in hex. */
@RunWith(DemoTestRunner.class)
public class DemoAppTest {

    /**
     * Used both to read the queue of started services and to send the phone's Bluetooth
     * broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the service that the screen started, as the phone would. */
    private void runStartedService(Class<? extends android.app.Service> cls) {
        Intent i = shadowOf(app).getNextStartedService();
        // Fails if the next queued start names a different service, which also checks the order of
        // starts.
        assertEquals(cls.getName(), i.getComponent().getClassName());
        Robolectric.buildService(cls, i).create().startCommand(0, 1);
    }

    @Test
    public void startSearches_titleFollowsTheLink_framesAppendedInHex_stopEndsTheSearch() throws Exception {
        // The static field outlives each test's activity, so it is cleared before the activity is
        // built.
        BluetoolUtil.mChatService = null;
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        runStartedService(TimeService.class);
        TextView title = (TextView) demo.findViewById(R.id.title_tv);
        final List<String> titles = new ArrayList<>();
        // Keeps every title text in order, repeats included, so the whole sequence of link states
        // can be compared later.
        title.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                titles.add(s.toString());
            }
        });

        demo.findViewById(R.id.fat_btn).performClick();
        runStartedService(ScaneBluetoothService.class);
        ElectronicScale scale = new ElectronicScale();
        // In the scale's units: 823 is 82.3 kg, and 1712 is the BMR in kcal.
        scale.stepOn(823, 215, 31, 612, 9, 534, 1712);
        // found returns false unless a discovery is running, so this also checks that the scan
        // service started one.
        assertTrue(scale.found(app));
        TextView frames = (TextView) demo.findViewById(R.id.clientChatEditText);
        // The scale serves the link on its own thread, so this waits for a frame and the final
        // title.
        await(() -> frames.getText().length() > 0 && titles.contains("No Connected!"));
        // the demo's fixed parameters (group 1, male, amateur, 168 cm, 30 years) and the reading
        assertEquals("fe010101a81e01b6", StringUtils.bytes2HexString(scale.received.get(0)));
        assertEquals("cf119ea8033700d71f026409021606b0\n", frames.getText().toString());
        assertEquals(List.of("Found device:  Electronic Scale", "Connected:  Electronic Scale",
                "Connected:  Electronic Scale", "Connected failed:  Electronic Scale", "No Connected!"), titles);

        // the search goes on every 10 s until stopped
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // Idling 10 s makes the screen queue the scan service again.
        runStartedService(ScaneBluetoothService.class);
        demo.findViewById(R.id.clientSendMsgBtn).performClick();
        // After the stop button, 30 s of idling must queue no further start.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void startedAgainMidScan_theCancelledScansEndLeavesTheNewScanRunning() {
        ServiceController<ScaneBluetoothService> scan =
                Robolectric.buildService(ScaneBluetoothService.class).create().startCommand(0, 1);
        // The second start (start id 2) cancels the scan already running.
        scan.startCommand(0, 2);
        // the phone reports the end of the scan cancelled for the new one, then the new one's
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        ShadowLooper.idleMainLooper();
        // The first broadcast ends the cancelled scan, so the service must keep running.
        assertFalse(shadowOf(scan.get()).isStoppedBySelf());
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(scan.get()).isStoppedBySelf());
    }
}
