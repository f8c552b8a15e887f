/*
 * Exercises the first-run profile flow and two standalone screens under Robolectric. The first
 * test points the server address at a closed local port and follows the welcome screen's start
 * button into InitSetupActivity. It checks the rejected input, the stored profile and the result
 * handed back, then opens MainActivity for drawer visits and an offline sync. The second test
 * opens TestApiActivity and drives LoginDialogFragment's buttons. type fills a form row, and
 * infoDialogMessage reads the info dialog's message and dismisses it.
 */
package com.cysator.lifebit.common_for_all.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.cysator.lifebit.R;
import com.cysator.lifebit.common_for_all.database.Prefs;
import com.cysator.lifebit.common_for_all.fragments.dialogs.LoginDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;

import static com.cysator.lifebit.common_for_all.activities.MainActivityTest.pick;
import static com.cysator.lifebit.common_for_all.comunication.ServerFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first-run profile form from the login screen, TestApiActivity and LoginDialogFragment. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunScreensTest {

    /**
     * Each form row is an included layout whose entry field has the id etBottom, so the row is
     * found first and then the field inside it.
     */
    private static void type(InitSetupActivity form, int row, String text) {
        ((EditText) form.findViewById(row).findViewById(R.id.etBottom)).setText(text);
    }

    private static String infoDialogMessage(InitSetupActivity form) {
        // The dialog is added by a fragment transaction, so the looper must run before the tag
        // lookup can find it.
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(dialog);
        String message = shadowOf((android.app.AlertDialog) dialog.getDialog()).getMessage().toString();
        // Dismissed so the next click can show a new dialog under the same tag.
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        return message;
    }

    @Test
    public void profileFormFromTheLoginScreenStoresTheProfileAndRefusesBadNumbers() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // offline: the server setting points at a port of this machine where nothing listens
        try (ServerSocket closed = new ServerSocket(0)) {
            // ServerSocket(0) takes a free port, and closing it at the end of the try leaves a
            // port where connections are refused.
            Prefs.setServerAddress(app, "http://127.0.0.1:" + closed.getLocalPort());
        }
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent().putExtra("extra_login", true)).setup().get();
        // The start button must lead to InitSetupActivity. Its started intent is reused below to
        // build the form, so the form gets the same extras.
        welcome.findViewById(R.id.butStart).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(InitSetupActivity.class.getName(), next.getComponent().getClassName());

        InitSetupActivity form = Robolectric.buildActivity(InitSetupActivity.class, next).setup().get();
        type(form, R.id.incl_user_name, "Anna");
        type(form, R.id.incl_date_birth, "");
        type(form, R.id.incl_user_height, "170");
        form.findViewById(R.id.butInitNext).performClick();
        // An empty birth field is refused with the fill-all-fields message.
        assertEquals("Uzupełnij wszystkie pola", infoDialogMessage(form));
        // "3O" holds the letter O, not a zero, so it is not a number and gets the same message as
        // an empty field.
        type(form, R.id.incl_date_birth, "3O");
        form.findViewById(R.id.butInitNext).performClick();
        assertEquals("Uzupełnij wszystkie pola", infoDialogMessage(form));
        // Each refusal leaves the form open.
        assertFalse(form.isFinishing());

        type(form, R.id.incl_date_birth, "30");
        // With every field valid and the man radio button chosen, Next starts MainActivity,
        // finishes the form and returns RESULT_SUCCES. This choice is stored as sex 1.
        form.findViewById(R.id.rb_man).performClick();
        form.findViewById(R.id.butInitNext).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
        assertEquals(InitSetupActivity.RESULT_SUCCES,
                shadowOf(form).getResultIntent().getIntExtra(InitSetupActivity.EXTRA_INTENT_RESULT, -1));
        // The typed text is stored as numbers: "30" becomes age 30, "170" becomes height 170.
        assertEquals(30, Prefs.getAge(app));
        assertEquals(170, Prefs.getHeight(app));
        assertEquals("Anna", Prefs.getName(app));
        assertEquals(1, Prefs.getSex(app));

        // the welcome screen takes the form's result and closes behind the main screen
        shadowOf(welcome).receiveResult(next, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        // Handing the form's result back makes the welcome screen finish.
        assertTrue(welcome.isFinishing());
        // with no login, each screen opens on the first-run profile, and the sync ends offline
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int entry : new int[]{R.id.buttonDiet, R.id.btnActivities, R.id.buttonMeasure, R.id.buttonStatistics, R.id.buttonProfile})
            pick(main, entry);
        // The height typed into the form shows in the profile's height row as "170".
        assertEquals("170", ((EditText) main.findViewById(R.id.include_row_label_edit_height).findViewById(R.id.etRight)).getText().toString());
        pick(main, R.id.btnSynchronize);
        View overlay = main.findViewById(R.id.laySynchro);
        // The overlay going back to GONE marks the end of the sync; afterwards the main screen
        // must still be running.
        await(() -> overlay.getVisibility() == View.GONE);
        assertFalse(main.isFinishing());
    }

    @Test
    public void testApiScreenOpensOnItsThemeAndTheLoginDialogShowsItsFields() {
        TestApiActivity screen = Robolectric.buildActivity(TestApiActivity.class).setup().get();
        // A non-null support action bar shows the screen's theme supplies one.
        assertNotNull(screen.getSupportActionBar());

        LoginDialogFragment login = new LoginDialogFragment();
        login.show(screen.getSupportFragmentManager(), "login");
        ShadowLooper.idleMainLooper();
        View dialog = login.getDialog().getWindow().getDecorView();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.etDialogLogin).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.etDialogPass).getVisibility());
        // The login click leaves the dialog showing; only cancel closes it.
        dialog.findViewById(R.id.butDialogLogin).performClick();
        assertTrue(login.getDialog().isShowing());
        dialog.findViewById(R.id.butDialogCancel).performClick();
        ShadowLooper.idleMainLooper();
        // After cancel the dialog is either gone (null) or hidden, depending on how far the
        // dismissal has run.
        assertTrue(login.getDialog() == null || !login.getDialog().isShowing());
    }
}
