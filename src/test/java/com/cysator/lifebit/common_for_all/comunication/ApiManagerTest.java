/*
 * Checks APImanager against ServerFixture's server: logout, profile setup, making this phone the
 * main device, and the session header. profile and setMain wrap the callback-based calls in a
 * Reply and read the response back through get(), so each test reads as straight-line code. The
 * first three tests set a login with a token from the fixture's login. The last builds a
 * SessionRequestInterceptor with no session and inspects the header it adds.
 */
package com.cysator.lifebit.common_for_all.comunication;

import com.cysator.lifebit.common_for_all.comunication.responses.SessionResponse;
import com.cysator.lifebit.common_for_all.comunication.responses.SetMainDeviceResponse;
import com.cysator.lifebit.common_for_all.comunication.responses.UserProfileResponse;
import com.cysator.lifebit.common_for_all.comunication.session.SessionRequestInterceptor;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.common_for_all.database.Prefs;
import com.cysator.lifebit.common_for_all.interfaces.SetupUserCallback;
import com.cysator.lifebit.common_for_all.model.UserProfile;
import com.cysator.lifebit.stubserver.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

import retrofit.RequestInterceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest extends ServerFixture {

    private UserProfileResponse profile() {
        Reply<UserProfileResponse> reply = new Reply<>();
        api.getUserProfile(reply);
        return reply.get();
    }

    private SetMainDeviceResponse setMain() {
        Reply<SetMainDeviceResponse> reply = new Reply<>();
        api.setMeAsMainDevice(reply);
        return reply.get();
    }

    @Test
    public void logoutResetsTheGoalAndTheServerForgetsTheSession() {
        api.setLogin(USER_ID, login(LOGIN, PASSWORD).getData().getToken());
        assertTrue(setMain().isSuccess());

        // A goal other than 10000, so the reset done by logout can be seen.
        Prefs.setUserStepsGoal(app, 5000);
        Reply<SessionResponse> logout = new Reply<>();
        api.logout(logout);
        assertTrue(logout.get().isSuccess());
        assertEquals(10000, Prefs.getUserStepsGoal(app));
        // the server forgot the session and its token
        assertEquals(StandInServer.NOT_LOGGED_IN, setMain().getMessage());
        // A second logout, with the session already gone, fails.
        logout = new Reply<>();
        api.logout(logout);
        assertFalse(logout.get().isSuccess());
    }

    @Test
    public void profileIsDownloadedOnceIntoPrefsAndTheUsersTable() throws Exception {
        api.setLogin(USER_ID, login(LOGIN, PASSWORD).getData().getToken());
        // A counter rather than a flag, so the test can tell that the second setup called back
        // once more.
        final int[] prepared = {0};
        SetupUserCallback callback = new SetupUserCallback() {
            @Override
            public void onUserProfilePrepared_succes() {
                prepared[0]++;
            }

            @Override
            public void onUserProfilePrepared_fail() {
            }
        };
        UserProfile.setupUser(app, USER_ID, callback);
        await(() -> prepared[0] == 1);
        assertEquals(34, Prefs.getAge(app));
        assertEquals(168, Prefs.getHeight(app));
        LifebitDAO dao = new LifebitDAO(app);
        dao.openToRead();
        assertEquals(168, dao.getUser(USER_ID).getHeight());
        dao.close();

        // the next setup reads the users table, not the server
        server.stop();
        // Age is cleared while the server is stopped, so getting 34 back proves the second setup
        // refilled Prefs from the users table.
        Prefs.setAge(app, 0);
        UserProfile.setupUser(app, USER_ID, callback);
        // There is no await: the local path calls back before setupUser returns, so the count is
        // already 2.
        assertEquals(2, prepared[0]);
        assertEquals(34, Prefs.getAge(app));
        server.start(0);
    }

    @Test
    public void thisPhoneBecomesTheMainDevice() {
        api.setLogin(USER_ID, "wrong token");
        // A token the server does not know gets its not-logged-in message.
        assertEquals(StandInServer.NOT_LOGGED_IN, setMain().getMessage());

        api.setLogin(USER_ID, login(LOGIN, PASSWORD).getData().getToken());
        assertTrue(setMain().isSuccess());
        // After success the profile downloaded from the server reports this phone's device id.
        assertEquals(Prefs.getThisDeviceId(app), profile().getData().getDeviceId());
    }

    @Test
    public void authorizationHeaderIsOneLine() {
        String[] header = new String[1];
        // A dynamic proxy implements RequestFacade and keeps args[1] of each call, which is the
        // value in an addHeader(name, value) call. The header the interceptor adds is therefore
        // captured.
        new SessionRequestInterceptor(null).intercept((RequestInterceptor.RequestFacade) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{RequestInterceptor.RequestFacade.class},
                (proxy, method, args) -> header[0] = (String) args[1]));
        // A line break would split the HTTP header value; the failure message shows the value.
        assertFalse(header[0], header[0].contains("\n"));
    }
}
