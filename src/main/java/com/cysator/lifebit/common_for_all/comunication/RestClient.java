/*
 * Builds the Retrofit service used for API calls from three parts: a Gson converter with a fixed
 * date pattern, an OkHttp client whose cookies persist through PersistentCookieStore, and a
 * SessionRequestInterceptor seeded with the session id SessionSingleton holds when the client is
 * constructed. A session id obtained later has to be pushed in through setSessionIdOnInterceptor,
 * because the interceptor otherwise keeps its constructor value.
 */
package com.cysator.lifebit.common_for_all.comunication;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cysator.lifebit.common_for_all.database.Prefs;
import com.cysator.lifebit.common_for_all.comunication.session.PersistentCookieStore;
import com.cysator.lifebit.common_for_all.comunication.session.SessionRequestInterceptor;
import com.cysator.lifebit.common_for_all.comunication.session.SessionSingleton;
import com.squareup.okhttp.OkHttpClient;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class RestClient {

    public static final String BASE_DEV_URL = "https://dev.healthportal.example/api";
    public static final String BASE_TEST_URL = "https://test.healthportal.example/api";
    public static final String BASE_LIVE_URL = "https://www.healthportal.example/api";
    private String base_url;
    private APIservice apiService;
    private SessionRequestInterceptor interceptor;

    public RestClient(String base_url, Context ctx) {
        this.base_url = base_url;
        // Dates are parsed and written as yyyy-MM-dd HH:mm:ss with no zone, so client and server
        // must agree on the time zone.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();

        String ssid = SessionSingleton.getInstance().getSessionId();
        interceptor = new SessionRequestInterceptor(ssid);
        Log.d("tag", "rest client constructor, ssid present:" + (ssid != null));


        OkHttpClient client = new OkHttpClient();
        CookieManager cookieManager = new CookieManager(
                new PersistentCookieStore(ctx), CookiePolicy.ACCEPT_ALL);
        // CookieHandler.setDefault is process-wide, so each new RestClient replaces the default
        // cookie handler for any code that relies on the default.
        CookieHandler.setDefault(cookieManager);
        client.setCookieHandler(cookieManager);

        OkClient serviceClient = new OkClient(client);
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setClient(serviceClient)
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setEndpoint(Prefs.getServerUrl(ctx, base_url))
                .setConverter(new GsonConverter(gson))
                .setRequestInterceptor(interceptor)
                .build();

        apiService = restAdapter.create(APIservice.class);
    }

    /**
     * Starts from the live base URL, but the endpoint is still resolved through Prefs.
     */
    public RestClient(Context ctx) {
        this(BASE_LIVE_URL, ctx);
        Log.d("tag", "BASE URL SET AS LIVE");
    }

    public APIservice getApiService() {
        return apiService;
    }

    public void setSessionIdOnInterceptor(String ssid) {
        if (interceptor != null) {
            interceptor.setSessionId(ssid);
        }
    }
}
