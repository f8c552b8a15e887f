package com.cysator.lifebit.weight;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.cysator.lifebit.R;
import com.cysator.lifebit.common_for_all.comunication.ServerFixture;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.common_for_all.database.Prefs;
import com.cysator.lifebit.common_for_all.fragments.MeasurementTabsFragment;
import com.cysator.lifebit.common_for_all.model.UserProfile;
import com.cysator.lifebit.stubscale.ElectronicScale;
import com.cysator.lifebit.weight.activities.WeightLiveMeasurementsActivity;
import com.cysator.lifebit.weight.model.Measurement;
import com.cysator.lifebit.weight.model.ScaleData;
import com.cysator.lifebit.weight.utils.Utils;
import com.dornenex.bluetoothauotpair.BluetoolUtil;
import com.dornenex.bluetoothauotpair.StringUtils;
import com.google.gson.JsonObject;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new weight measurement from the measurements menu, with the scale stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WeightLiveMeasurementTest extends ServerFixture {

    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    /** The menu's new weight measurement; returns the screen that it starts, or null. */
    private Intent newWeight(FragmentActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_add_measurement);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_new_weight));
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the services that the screen started, as the phone would. */
    @SuppressWarnings("unchecked")
    private void runStartedServices() throws Exception {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
            services.add(Robolectric.buildService(cls, i).create().startCommand(0, 1));
        }
    }

    private String text(WeightLiveMeasurementsActivity live, int id) {
        return ((TextView) live.findViewById(id)).getText().toString();
    }

    /** One measurement on the scale, shown on the live screen. */
    private ActivityController<WeightLiveMeasurementsActivity> measure(Intent start, int weight) throws Exception {
        ActivityController<WeightLiveMeasurementsActivity> controller =
                Robolectric.buildActivity(WeightLiveMeasurementsActivity.class, start).setup();
        WeightLiveMeasurementsActivity live = controller.get();
        runStartedServices();
        ElectronicScale scale = new ElectronicScale();
        scale.stepOn(weight, 215, 31, 612, 9, 534, 1712);
        assertTrue(scale.found(app));
        await(() -> live.findViewById(R.id.layoutAfterMeasure).getVisibility() == View.VISIBLE
                && scale.received.size() == 2);
        // the user's parameters: group 3, male, amateur, 180 cm, 35 years, kg, check byte
        assertEquals("fe030101b4230195", StringUtils.bytes2HexString(scale.received.get(0)));
        assertEquals("fd35000000000035", StringUtils.bytes2HexString(scale.received.get(1)));
        assertEquals(View.GONE, live.findViewById(R.id.tvWeightLiveLabel).getVisibility());
        return controller;
    }

    @Test
    public void newWeight_refusedUntilProfileComplete_thenMeasuresSavesUploads_tryAgainStartsOver() throws Exception {
        login(LOGIN, PASSWORD);
        BluetoolUtil.mChatService = null;
        Prefs.setAge(app, 0);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = host.get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MeasurementTabsFragment()).commit();
        ShadowLooper.idleMainLooper();

        assertNull(newWeight(activity));
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.fill_profile), shadowOf(refusal).getTitle());
        assertEquals(app.getString(R.string.profile_wrong_age, UserProfile.MIN_AGE, UserProfile.MAX_AGE), ((TextView) refusal.findViewById(android.R.id.message)).getText());

        Prefs.setAge(app, 35);
        Prefs.setHeight(app, 180);
        Prefs.setSex(app, 1);
        Prefs.setGroup(app, 3);
        Prefs.setUserType(app, 1);
        Intent start = newWeight(activity);
        ActivityController<WeightLiveMeasurementsActivity> first = measure(start, 823);
        assertEquals("82,3 kg", text(first.get(), R.id.tvMassValue));
        assertEquals("25,4", text(first.get(), R.id.tvBMIValue));
        assertEquals("21,5 %", text(first.get(), R.id.tvFatValue));
        assertEquals("9", text(first.get(), R.id.tvVisceralValue));
        assertEquals("3,1 kg", text(first.get(), R.id.tvBonesValue));
        assertEquals("61,2 kg", text(first.get(), R.id.tvMuscleValue));
        assertEquals("53,4 %", text(first.get(), R.id.tvWaterValue));
        assertEquals("1712", text(first.get(), R.id.tvBMRValue));

        first.get().findViewById(R.id.butTryAgain).performClick();
        assertTrue(first.get().isFinishing());
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(WeightLiveMeasurementsActivity.class.getName(), again.getComponent().getClassName());
        first.pause().stop().destroy();
        for (ServiceController<? extends Service> s : services) s.destroy();

        ActivityController<WeightLiveMeasurementsActivity> second = measure(again, 817);
        second.get().findViewById(R.id.butReturn).performClick();
        assertTrue(second.get().isFinishing());
        await(() -> app.getString(R.string.sending_weight_succes).equals(ShadowToast.getTextOfLatestToast()));
        LifebitDAO dao = new LifebitDAO(app);
        dao.openToRead();
        List<Measurement> saved = dao.getAllMeasurements();
        dao.close();
        assertEquals(1, saved.size());
        assertEquals(817, saved.get(0).getTotalMass());
        List<JsonObject> uploaded = server.records(USER_ID, "weight");
        assertEquals(1, uploaded.size());
        assertEquals(817, uploaded.get(0).get("wg").getAsInt());
        assertEquals(1712, uploaded.get(0).get("bmr").getAsInt());
    }

    @Test
    public void phoneWithoutBluetooth_screenOpensAndCloses() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        ActivityController<WeightLiveMeasurementsActivity> live =
                Robolectric.buildActivity(WeightLiveMeasurementsActivity.class).setup();
        assertEquals(View.VISIBLE, live.get().findViewById(R.id.tvWeightLiveLabel).getVisibility());
        live.pause().stop().destroy();
    }

    @Test
    public void reading_serializes() throws Exception {
        ScaleData reading = ScaleData.fromString("cf119ea8033700d71f026409021606b0");
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(reading);
    }

    @Test
    public void helpers_authHeaderGiven_pastDaysCountedBackFromToday() {
        assertTrue(Utils.createAuthHeaders().get("Authorization").startsWith("Basic "));
        DateTime old = DateTime.now().minusDays(30);
        assertTrue(Utils.formatDate(DateTime.now().minusDays(1)).startsWith("wczoraj"));
        assertEquals(old.toString("EEEEE, d MMMM yyyy\n HH:mm"), Utils.formatDate(old));
    }
}
