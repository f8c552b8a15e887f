/*
 * Keeps cookies in an in-memory java.net store and mirrors each one in SharedPreferences. The
 * constructor reloads every saved, unexpired entry into the memory store. add and both removals
 * write through to the preferences, while every lookup is answered from memory. Entries are keyed
 * by name, domain and path.
 */
package com.cysator.lifebit.common_for_all.comunication.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

/**
 * A java.net.CookieStore whose cookies are also kept in SharedPreferences ("cookies"), so the
 * server's session cookie outlives the process. Session cookies (no max-age) are kept too.
 */
public class PersistentCookieStore implements CookieStore {

    private static final String PREFS_NAME = "cookies";

    /**
     * Does all the URI matching; the preferences only let it be rebuilt after a restart.
     */
    private final CookieStore store = new CookieManager().getCookieStore();
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    /** One stored cookie; expiry is absolute epoch ms, or -1 for a session cookie. */
    private static class Saved {
        String uri, name, value, domain, path;
        long expiry;
        boolean secure, httpOnly;
        int version;
    }

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        for (Object json : prefs.getAll().values()) {
            Saved s = gson.fromJson((String) json, Saved.class);
            if (s.expiry != -1 && s.expiry <= now)
                continue;
            HttpCookie cookie = new HttpCookie(s.name, s.value);
            cookie.setDomain(s.domain);
            cookie.setPath(s.path);
            // Stored expiry turns back into remaining seconds: an expiry 90,000 ms after now gives
            // a max-age of 90.
            cookie.setMaxAge(s.expiry == -1 ? -1 : (s.expiry - now) / 1000);
            cookie.setSecure(s.secure);
            cookie.setHttpOnly(s.httpOnly);
            cookie.setVersion(s.version);
            store.add(s.uri == null ? null : URI.create(s.uri), cookie);
        }
    }

    private static String key(HttpCookie cookie) {
        // A cookie with the same name, domain and path overwrites the earlier entry; a null domain
        // or path becomes the text "null" in the key.
        return cookie.getName() + "|" + cookie.getDomain() + "|" + cookie.getPath();
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        store.add(uri, cookie);
        // A max-age of 0 deletes the cookie, so its entry is removed instead of stored; the memory
        // store handles the deletion itself.
        if (cookie.getMaxAge() == 0) {
            prefs.edit().remove(key(cookie)).commit();
            return;
        }
        Saved s = new Saved();
        s.uri = uri == null ? null : uri.toString();
        s.name = cookie.getName();
        s.value = cookie.getValue();
        s.domain = cookie.getDomain();
        s.path = cookie.getPath();
        // Relative seconds become an absolute time: a max-age of 3600 is stored as now plus
        // 3,600,000 ms.
        s.expiry = cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000;
        s.secure = cookie.getSecure();
        s.httpOnly = cookie.isHttpOnly();
        s.version = cookie.getVersion();
        prefs.edit().putString(key(cookie), gson.toJson(s)).commit();
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return store.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return store.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return store.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        prefs.edit().remove(key(cookie)).commit();
        return store.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        prefs.edit().clear().commit();
        return store.removeAll();
    }
}
