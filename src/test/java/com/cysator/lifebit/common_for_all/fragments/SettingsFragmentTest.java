/*
 * Opens MainActivity logged in through the StandInServer with the MainActivityTest helpers and
 * goes to the profile screen. It checks that the screen shows Prefs, saves edits to Prefs and to
 * the users row, reloads the profile from the server, and makes this phone the main device. A
 * second test ends the session on the server before a second main-device request and expects the
 * failure toast, with the stored main device unchanged.
 */
package com.cysator.lifebit.common_for_all.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cysator.lifebit.R;
import com.cysator.lifebit.common_for_all.activities.MainActivity;
import com.cysator.lifebit.common_for_all.comunication.ServerFixture;
import com.cysator.lifebit.common_for_all.comunication.responses.SessionResponse;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.common_for_all.database.Prefs;
import com.cysator.lifebit.common_for_all.model.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.cysator.lifebit.common_for_all.activities.MainActivityTest.frame;
import static com.cysator.lifebit.common_for_all.activities.MainActivityTest.open;
import static com.cysator.lifebit.common_for_all.activities.MainActivityTest.pick;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen over Prefs, the users table and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest extends ServerFixture {

    private MainActivity main;

    /**
     * Each setting is an included row; the field is looked up inside that row by its id.
     */
    private TextView row(int row, int field) {
        return (TextView) main.findViewById(row).findViewById(field);
    }

    private Spinner spinner(int row) {
        return (Spinner) main.findViewById(row).findViewById(R.id.spinnerRight);
    }

    @Test
    public void profileIsShownStoredDownloadedAndThisPhoneMadeTheMainDevice() throws Exception {
        main = open(app, api, login(LOGIN, PASSWORD));
        // Set before the profile screen opens, so the screen must show them.
        Prefs.setName(app, "Anna");
        Prefs.setGroup(app, 3);
        pick(main, R.id.buttonProfile);
        assertEquals("Anna", row(R.id.include_row_label_edit_username, R.id.etRight).getText().toString());
        // Height 168 and age 34 are the server profile's values, stored at login.
        assertEquals("168", row(R.id.include_row_label_edit_height, R.id.etRight).getText().toString());
        assertEquals("34", row(R.id.include_row_label_edit_age, R.id.etRight).getText().toString());
        assertEquals(Prefs.getSex(app), spinner(R.id.include_row_label_spinner_sex).getSelectedItemPosition());
        // the type of the server's profile, stored by the login
        assertEquals(1, spinner(R.id.include_row_label_spinner_usertype).getSelectedItemPosition());
        assertEquals(3, spinner(R.id.include_row_label_spinner_usergroup).getSelectedItemPosition());

        // Choosing group 7 must reach Prefs after frame(main), without leaving the screen.
        spinner(R.id.include_row_label_spinner_usergroup).setSelection(7);
        frame(main);
        assertEquals(7, Prefs.getGroup(app));
        // Text edits are only checked after leaving for the steps screen, when they must be in
        // Prefs and in the users row.
        row(R.id.include_row_label_edit_age, R.id.etRight).setText("40");
        ((EditText) row(R.id.include_row_label_edit_height, R.id.etRight)).setText("175");
        pick(main, R.id.btnSteps);
        assertEquals(40, Prefs.getAge(app));
        assertEquals(175, Prefs.getHeight(app));
        LifebitDAO dao = new LifebitDAO(app);
        dao.openToRead();
        UserProfile stored = dao.getUser(USER_ID);
        dao.close();
        assertEquals(40, stored.getAge());
        assertEquals(175, stored.getHeight());

        pick(main, R.id.buttonProfile);
        // Downloading the profile must put the server's age 34 back over the edited 40, in Prefs
        // and on screen.
        shadowOf(main).clickMenuItem(R.id.action_get_profile_from_server);
        await(() -> Prefs.getAge(app) == 34);
        assertEquals("34", row(R.id.include_row_label_edit_age, R.id.etRight).getText().toString());
        // the server's gender 0 is a woman, as everywhere else
        assertEquals("Kobieta", spinner(R.id.include_row_label_spinner_sex).getSelectedItem());

        View setDevice = main.findViewById(R.id.butSetDevice);
        // The label must change from the not-main text to the main text once the request succeeds.
        assertEquals("To urządzenie nie jest główne", row(R.id.include_row_label_button_set_device, R.id.tvLeft).getText().toString());
        // On success the button hides and this device's id becomes the main device id.
        setDevice.performClick();
        await(() -> setDevice.getVisibility() == View.GONE);
        assertEquals(Prefs.getThisDeviceId(app), Prefs.getMainDeviceId(app));
        assertEquals("To urządzenie jest główne", row(R.id.include_row_label_button_set_device, R.id.tvLeft).getText().toString());
    }

    @Test
    public void aMainDeviceReplyAfterLeavingChangesNothingAndARefusalIsToldAsAFailure() throws Exception {
        main = open(app, api, login(LOGIN, PASSWORD));
        pick(main, R.id.buttonProfile);
        // The first tap's request goes out, then the profile screen is replaced before its reply
        // arrives.
        main.findViewById(R.id.butSetDevice).performClick();
        main.replaceFragment(new StepsFragment());
        main.getSupportFragmentManager().executePendingTransactions();

        // the session has ended on the server; the reply to the first tap comes meanwhile
        Reply<SessionResponse> logout = new Reply<>();
        // Logging out ends the server session; logout.get drains the main looper, so the first
        // tap's reply is handled while the profile screen is gone.
        api.logout(logout);
        logout.get();
        pick(main, R.id.buttonProfile);
        // Read after the first reply, so the refused second tap must leave exactly this value.
        String mainDevice = Prefs.getMainDeviceId(app);
        main.findViewById(R.id.butSetDevice).performClick();
        await(() -> main.getString(R.string.msg_set_main_device_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(mainDevice, Prefs.getMainDeviceId(app));
        // After a refusal the button is not hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.butSetDevice).getVisibility());
    }
}
