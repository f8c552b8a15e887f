/*
 * Drives WelcomeActivity through Robolectric against the StandInServer. The form is filled and
 * submitted, the fixture's await runs the main looper until the screen finishes or enables its
 * fields again, and then the next started activity, Prefs and the database are checked. Other
 * tests cover a stored login that skips the form, a changed server setting, a server held or
 * stopped between the login's requests, and a Google Fit resolution answered after the screen was
 * recreated.
 */
package com.cysator.lifebit.common_for_all.comunication;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.cysator.lifebit.R;
import com.cysator.lifebit.common_for_all.activities.MainActivity;
import com.cysator.lifebit.common_for_all.activities.WelcomeActivity;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.common_for_all.database.Prefs;
import com.cysator.lifebit.stubserver.StandInServer;
import com.google.android.gms.common.ConnectionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends ServerFixture {

    private WelcomeActivity welcome;

    private WelcomeActivity open(Intent intent) {
        welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        return welcome;
    }

    /**
     * Right after the click, before any reply is processed, the progress layer must show and the
     * login field must be disabled.
     */
    private void logIn(String password) {
        ((EditText) welcome.findViewById(R.id.etLogin)).setText(LOGIN);
        ((EditText) welcome.findViewById(R.id.etPassoword)).setText(password);
        welcome.findViewById(R.id.butFirstLogin).performClick();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.lay_progress).getVisibility());
        assertFalse(welcome.findViewById(R.id.etLogin).isEnabled());
    }

    /**
     * Class name of the activity the screen asked to start, or null when it started none.
     */
    private String started() {
        Intent next = shadowOf(welcome).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void loginSetsUpTheUserSynchronisesAndOpensTheMainScreen() {
        open(null);
        // A wrong password must bring the form back, with the bad-data toast shown and the dim
        // layer gone.
        logIn("bad");
        await(() -> welcome.findViewById(R.id.etLogin).isEnabled());
        assertEquals(welcome.getString(R.string.error_bad_data), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, welcome.findViewById(R.id.lay_dim).getVisibility());

        logIn(PASSWORD);
        await(welcome::isFinishing);
        assertEquals(MainActivity.class.getName(), started());
        assertEquals(USER_ID, Prefs.getUserId(app));
        // The token and session id must differ from the Prefs placeholder values after a real
        // login.
        assertFalse(Prefs.NO_TOKEN.equals(Prefs.getToken(app)));
        assertFalse(Prefs.NO_SESSION_ID.equals(Prefs.getSessionId(app)));
        LifebitDAO dao = new LifebitDAO(app);
        dao.openToRead();
        // Age 34 and eight event categories come from the server, so profile setup and the sync
        // both ran before MainActivity opened.
        assertEquals(34, dao.getUser(USER_ID).getAge());
        assertEquals(8, dao.getAllEventDayCategory().size());
        dao.close();
    }

    @Test
    public void aStoredLoginResumesUnlessTheLoginIsForced() {
        // With a stored user and token the screen finishes during setup itself, with no await, and
        // the API manager takes that user.
        Prefs.setUserId(app, USER_ID);
        Prefs.setToken(app, "stored token");
        open(null);
        assertTrue(welcome.isFinishing());
        assertEquals(MainActivity.class.getName(), started());
        assertEquals(USER_ID, api.getCurrentUserId());

        // EXTRA_FORCE_LOGIN keeps the form open despite the stored login.
        open(new Intent(app, WelcomeActivity.class).putExtra(WelcomeActivity.EXTRA_FORCE_LOGIN, true));
        assertFalse(welcome.isFinishing());
        assertNull(started());
    }

    @Test
    public void theServerChoiceRebuildsTheClientAndTheSettingWins() throws Exception {
        // Started and stopped at once, so its address names a port with no server behind it.
        StandInServer gone = new StandInServer(new File(StandInServer.DATA_FILE));
        gone.start(0);
        gone.stop();
        Prefs.setServerAddress(app, gone.getAddress());
        open(null);
        // The setting changes after the screen is built; the dev server button then rebuilds the
        // client, and the login only succeeds if the rebuilt client follows the setting rather
        // than the dead address the screen opened with.
        Prefs.setServerAddress(app, server.getAddress());
        welcome.findViewById(R.id.test_serwer_buttondev).performClick();
        logIn(PASSWORD);
        await(welcome::isFinishing);
        assertEquals(MainActivity.class.getName(), started());
    }

    @Test
    public void aProfileThatCannotBeFetchedAfterTheLoginGivesTheFormBack() throws Exception {
        open(null);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // while the server is held, a request waits for its answer
        synchronized (server) {
            // logIn sends the login request while the server's monitor is held; each later held
            // idle runs the previous reply, which sends the next request, and answered waits until
            // that request's reply is queued.
            logIn(PASSWORD);
            looper.idle();
        }
        answered(looper);
        synchronized (server) {
            looper.idle();
        }
        answered(looper);
        // The server stops before the second reply is run, so the request that reply leads to, the
        // profile fetch, fails: the connection-error toast shows and no activity starts.
        server.stop();
        await(() -> welcome.findViewById(R.id.etLogin).isEnabled());
        assertEquals(welcome.getString(R.string.error_server_connection), ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    /** Waits, running nothing, until a reply is due on the main looper. */
    private static void answered(ShadowLooper looper) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, and returns even if nothing arrived;
        // unlike await it never drains the looper.
        for (int i = 0; i < 500 && looper.isIdle(); i++)
            Thread.sleep(10);
    }

    @Test
    public void aGoogleFitResolutionAnswersTheScreenRecreatedMeanwhile() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        boolean[] resolved = {false};
        // The resolution is requested from the first instance, with a callback that records the
        // result.
        controller.get().onSynchroNeedActivitySolution(ok -> resolved[0] = ok, new ConnectionResult(ConnectionResult.SERVICE_MISSING));
        controller.recreate();
        // The result reaches the recreated instance, yet the callback given to the old one must
        // still be called with true.
        controller.get().onActivityResult(WelcomeActivity.REQUEST_CODE_AUTHORIZATION_GOOGLE_FIT, Activity.RESULT_OK, null);
        assertTrue(resolved[0]);
    }
}
