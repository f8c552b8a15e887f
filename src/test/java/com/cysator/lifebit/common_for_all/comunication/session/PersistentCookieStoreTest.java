/*
 * Checks PersistentCookieStore through java.net.CookieManager: one manager receives cookies for a
 * login URI, then a second manager over a new store on the same context must send back only the
 * cookies that survived. The session cookie has no expiry, while "old" is set with Max-Age 60 and
 * then replaced with Max-Age 0, which deletes it.
 */
package com.cysator.lifebit.common_for_all.comunication.session;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The server's session cookie is kept for a new store (a new process); an expired one is dropped. */
@RunWith(RobolectricTestRunner.class)
public class PersistentCookieStoreTest {

    @Test
    public void sessionCookieOutlivesTheStore_deletedCookieDoesNot() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        URI uri = URI.create("http://127.0.0.1:8080/api/auth/login");
        CookieManager first = new CookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL);
        first.put(uri, Collections.singletonMap("Set-Cookie",
                Arrays.asList("PHPSESSID=abc123; Path=/", "old=1; Path=/; Max-Age=60")));
        first.put(uri, Collections.singletonMap("Set-Cookie", Collections.singletonList("old=1; Path=/; Max-Age=0")));

        // A new store instance, so the cookie can only come from what the first store persisted.
        CookieManager second = new CookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL);
        Map<String, List<String>> headers = second.get(URI.create("http://127.0.0.1:8080/api/weight/add"),
                Collections.<String, List<String>>emptyMap());
        // Path=/ lets the cookie match another path on the same host and port; "old" must be
        // absent.
        assertEquals(Collections.singletonList("PHPSESSID=abc123"), headers.get("Cookie"));
    }
}
