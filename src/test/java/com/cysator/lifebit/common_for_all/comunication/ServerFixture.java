/*
 * Starts a StandInServer before each test of a subclass, stores its address as the app's server
 * setting, and resets the app's API manager so requests go there; the server is stopped after each
 * test. Retrofit replies arrive on the main looper, so await polls a condition while draining that
 * looper. Reply records a success body or a failure, and its get blocks through await. login
 * chains these into a synchronous call that subclasses use to get a session before they drive
 * screens or a sync.
 */
package com.cysator.lifebit.common_for_all.comunication;

import android.app.Application;

import com.cysator.lifebit.application.LifebitApplication;
import com.cysator.lifebit.common_for_all.comunication.responses.SessionResponse;
import com.cysator.lifebit.common_for_all.database.Prefs;
import com.cysator.lifebit.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.function.BooleanSupplier;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertTrue;

/** The app's server stand-in on a loopback port, with the app's server setting pointing at it. */
public abstract class ServerFixture {

    /**
     * The account the subclasses log in with; USER_ID is the id that server records and local rows
     * are looked up by.
     */
    public static final String LOGIN = "anna@test.example", PASSWORD = "anna123", USER_ID = "101";

    protected Application app;
    protected StandInServer server;
    protected APImanager api;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new StandInServer(new File(StandInServer.DATA_FILE));
        // The address is read back with getAddress rather than assumed, and tests that restart the
        // server parse the port from it.
        server.start(0);
        // The address is stored before the API manager is fetched and its base URL set, so the
        // client that call sets up is built while the setting already names this server.
        Prefs.setServerAddress(app, server.getAddress());
        api = LifebitApplication.getApiManager(app);
        api.setBaseUrlOnRestClient(RestClient.BASE_LIVE_URL);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where the replies are delivered, until the condition holds. */
    public static void await(BooleanSupplier condition) {
        // At most 1000 rounds of a 10 ms sleep plus one main-looper drain, so about ten seconds in
        // all; a condition that already holds returns at once.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        // Checked once more after the loop, so a timeout fails the test instead of returning
        // quietly.
        assertTrue(condition.getAsBoolean());
    }

    /** A Retrofit callback that keeps the reply. */
    public static class Reply<T> implements Callback<T> {
        /**
         * After a failure body stays null; after a success error stays null.
         */
        public T body;
        public RetrofitError error;

        @Override
        public void success(T t, Response response) {
            body = t;
        }

        @Override
        public void failure(RetrofitError e) {
            error = e;
        }

        /**
         * Blocks until either callback has run, and returns null when the request failed, leaving
         * the cause in error.
         */
        public T get() {
            await(() -> body != null || error != null);
            return body;
        }
    }

    /**
     * Sends the login through the manager and waits on the main looper for the reply; returns null
     * if the login failed.
     */
    protected SessionResponse login(String login, String password) {
        Reply<SessionResponse> reply = new Reply<>();
        api.login(login, password, reply);
        return reply.get();
    }
}
