/*
 * Stand-in for the app's server (the *.example addresses): a small
 * HTTP server on 127.0.0.1 that answers the app's calls (Retrofit's APIservice and the Volley
 * requests, all under /api) from its own state. Accounts and the shared working set of categories
 * and dictionary items come from a data file (accounts.json beside this class); sessions, tokens,
 * each user's dictionary, diet log, steps, step goal, main device, weight and blood-pressure
 * records are kept in memory while it runs.
 * Start alone: java -cp CLASSES:gson.jar com.cysator.lifebit.stubserver.StandInServer [port] [data file]
 */
package com.cysator.lifebit.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class StandInServer {

    public static final String DATA_FILE = "stubs/com/cysator/lifebit/stubserver/accounts.json";
    /** The reply the app recognises as "not logged in" (Synchronizer). */
    public static final String NOT_LOGGED_IN = "Nie jesteś zalogowany.";
    static final String BAD_LOGIN = "Nieprawidłowy login lub hasło.";

    /** One record of a user's store as the server keeps it, with the devices that hold it. */
    static class Rec {
        int pk;
        JsonObject data;
        long changed;
        Set<String> known = new HashSet<>();   // devices that ever received it
        Set<String> current = new HashSet<>(); // devices that hold its latest version
    }

    static class User {
        JsonObject account;
        String mainDevice;
        Map<String, List<Rec>> store = new HashMap<>();

        List<Rec> list(String kind) {
            if (!store.containsKey(kind)) store.put(kind, new ArrayList<Rec>());
            return store.get(kind);
        }
    }

    private final JsonObject data;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String[]> sessions = new HashMap<>(); // session id -> {user id, token}
    private final List<String> requestLog = new ArrayList<>(); // each request's path and query, as a server log keeps them
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final long started = System.currentTimeMillis();
    private int nextPk = 1000;
    private HttpServer http;

    public StandInServer(File dataFile) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(new File(args.length > 1 ? args[1] : DATA_FILE));
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in server at " + server.getAddress());
    }

    /** Starts on 127.0.0.1 at the given port (0 = a free one). */
    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** Scheme, host and port, as the app's server address setting takes it. */
    public String getAddress() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The path and query of each request so far, as a server's access log records them. */
    public synchronized List<String> requestLog() {
        return new ArrayList<>(requestLog);
    }

    /** The records of one kind that the server holds for a user (cats, event_cats, dict_food,
     * dict_exer, diet_food, diet_exer, steps, weight, bp). */
    public synchronized List<JsonObject> records(String userId, String kind) {
        List<JsonObject> result = new ArrayList<>();
        for (Rec r : user(userId).list(kind)) result.add(r.data);
        return result;
    }

    /** Records an item as changed now on the server, as another device would: the record of the
     * item's pk, or a new one where it has none. */
    public synchronized void add(String userId, String kind, JsonObject item) {
        Rec r = null;
        for (Rec old : user(userId).list(kind))
            if (item.has("pk") && old.pk == item.get("pk").getAsInt()) r = old;
        if (r == null) {
            r = new Rec();
            r.pk = nextPk++;
            item.addProperty("pk", r.pk);
            user(userId).list(kind).add(r);
        }
        store(r, item, "server");
    }

    /** The store of a user (by user_id), filled with the working set at its first use. */
    private User user(String userId) {
        if (!users.containsKey(userId)) {
            User u = new User();
            for (JsonElement a : data.getAsJsonArray("accounts"))
                if (a.getAsJsonObject().get("user_id").getAsString().equals(userId)) u.account = a.getAsJsonObject();
            for (Map.Entry<String, JsonElement> kind : data.getAsJsonObject("working_set").entrySet())
                for (JsonElement e : kind.getValue().getAsJsonArray()) {
                    Rec r = new Rec();
                    r.data = e.getAsJsonObject();
                    r.pk = r.data.get("pk").getAsInt();
                    r.changed = started;
                    u.list(kind.getKey()).add(r);
                }
            users.put(userId, u);
        }
        return users.get(userId);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        requestLog.add(ex.getRequestURI().toString());
        String path = ex.getRequestURI().getPath().substring("/api".length());
        Map<String, String> q = fields(ex.getRequestURI().getRawQuery());
        String text = new String(readAll(ex), StandardCharsets.UTF_8);
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        // the login's form body (username, password)
        Map<String, String> form = contentType != null && contentType.startsWith("application/x-www-form-urlencoded") ? fields(text) : new HashMap<String, String>();
        JsonObject body = null;
        try {
            JsonElement b = new JsonParser().parse(text);
            if (b.isJsonObject()) body = b.getAsJsonObject();
        } catch (RuntimeException notJson) {
            // login carries a form, logout and setMain no body
        }
        // the uploads send the session token in a header, the other calls in the query
        String token = ex.getRequestHeaders().containsKey("token") ? ex.getRequestHeaders().getFirst("token") : q.get("token");
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        String sid = cookie != null && cookie.contains("sid=") ? cookie.replaceAll(".*sid=([^;]*).*", "$1") : null;

        JsonObject reply = new JsonObject();
        if (path.equals("/auth/login")) {
            JsonObject account = null;
            for (JsonElement a : data.getAsJsonArray("accounts"))
                if (a.getAsJsonObject().get("login").getAsString().equals(form.get("username"))) account = a.getAsJsonObject();
            if (account == null || !account.get("password").getAsString().equals(form.get("password"))) {
                failure(reply, BAD_LOGIN);
            } else {
                sid = UUID.randomUUID().toString();
                String userId = account.get("user_id").getAsString();
                sessions.put(sid, new String[]{userId, UUID.randomUUID().toString()});
                ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
                JsonObject session = new JsonObject();
                session.addProperty("native_id", sid);
                session.addProperty("db_id", sessions.size());
                JsonObject d = new JsonObject();
                d.addProperty("token", sessions.get(sid)[1]);
                d.addProperty("user_id", userId);
                d.add("session", session);
                success(reply, "Zalogowano.").add("data", d);
            }
        } else if (path.equals("/auth/logout")) {
            if (sid != null && sessions.remove(sid) != null) success(reply, "Wylogowano.");
            else failure(reply, NOT_LOGGED_IN);
        } else {
            User u = null;
            for (String[] s : sessions.values())
                if (s[0].equals(q.get("user_id")) && s[1].equals(token)) u = user(s[0]);
            String device = q.get("device_id");
            if (u == null) {
                failure(reply, NOT_LOGGED_IN);
            } else if (path.equals("/user/getInfo")) {
                JsonObject d = new JsonObject();
                for (String f : new String[]{"age", "gender", "height", "pro_type"}) d.add(f, u.account.get(f));
                d.addProperty("device_id", u.mainDevice);
                success(reply, "").add("data", d);
                reply.addProperty("extended_report", false);
            } else if (path.equals("/devices/setMain")) {
                u.mainDevice = device;
                success(reply, "Ustawiono główne urządzenie.");
            } else if (path.equals("/weight/add") || path.equals("/hp/saveAdd/bp") || path.equals("/hp/add/bp")) {
                String kind = path.startsWith("/weight") ? "weight" : "bp";
                for (JsonElement e : body.getAsJsonArray("items")) {
                    Rec r = new Rec();
                    r.pk = nextPk++;
                    store(r, e.getAsJsonObject(), device);
                    u.list(kind).add(r);
                }
                success(reply, "");
            } else if (path.startsWith("/diets/replicateDict/") || path.startsWith("/diets/replicateDiet/")) {
                boolean dict = path.startsWith("/diets/replicateDict/");
                long since = since(path);
                JsonObject items = body.getAsJsonObject("items");
                JsonObject toCreate = new JsonObject(), toUpdate = new JsonObject(), created = new JsonObject();
                for (String type : new String[]{"food", "exer"}) {
                    JsonArray[] out = replicate(u, (dict ? "dict_" : "diet_") + type, device, since, null,
                            array(items, "to_create", type), array(items, "to_update", type));
                    created.add(type, out[0]);
                    toCreate.add(type, out[1]);
                    toUpdate.add(type, out[2]);
                }
                JsonObject d = new JsonObject();
                d.addProperty("replicationDatetime", now());
                if (dict) {
                    JsonObject it = new JsonObject(), cats = new JsonObject(), eventCats = new JsonObject();
                    it.add("to_create", toCreate);
                    it.add("to_update", toUpdate);
                    it.add("created", created);
                    d.add("items", it);
                    cats.add("to_create", replicate(u, "cats", device, since, null, null, null)[1]);
                    d.add("cats", cats);
                    eventCats.add("to_create", replicate(u, "event_cats", device, since, null, null, null)[1]);
                    d.add("event_cats", eventCats);
                } else {
                    d.add("to_create", toCreate);
                    d.add("to_update", toUpdate);
                    d.add("created", created);
                }
                success(reply, "").add("data", d);
            } else if (path.startsWith("/steps/replicate/")) {
                JsonObject items = body.getAsJsonObject("items");
                JsonArray[] out = replicate(u, "steps", device, since(path), "date",
                        items.getAsJsonArray("to_create"), items.getAsJsonArray("to_update"));
                JsonObject d = new JsonObject(), goal = new JsonObject();
                d.addProperty("replicationDatetime", now());
                d.add("created", out[0]);
                d.add("to_create", out[1]);
                d.add("to_update", out[2]);
                goal.addProperty("pk", 1);
                goal.addProperty("from", format.format(new Date(started)));
                goal.add("start_val", u.account.get("steps_goal"));
                goal.add("end_val", u.account.get("steps_goal"));
                d.add("goal", goal);
                d.addProperty("main_device_id", u.mainDevice);
                d.addProperty("current_device_id", device);
                success(reply, "").add("data", d);
            } else {
                ex.sendResponseHeaders(404, -1);
                return;
            }
        }
        byte[] out = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * Records what a device sends: each new item gets a pk ({app_pk, pk} goes back in created; an
     * item whose unique key - the day of a steps record - the user already has updates that one),
     * each update is matched by pk. Returns {created, to_create, to_update}: the records changed at
     * or after the given date that this device does not hold yet, new to it or known to it.
     */
    private JsonArray[] replicate(User u, String kind, String device, long since, String key, JsonArray in, JsonArray upd) {
        JsonArray created = new JsonArray(), toCreate = new JsonArray(), toUpdate = new JsonArray();
        List<Rec> list = u.list(kind);
        if (in != null)
            for (JsonElement e : in) {
                JsonObject item = e.getAsJsonObject();
                Rec r = null;
                for (Rec old : list)
                    if (key != null && old.data.get(key).equals(item.get(key))) r = old;
                if (r == null) {
                    r = new Rec();
                    r.pk = nextPk++;
                    list.add(r);
                }
                JsonObject binder = new JsonObject();
                binder.add("app_pk", item.remove("app_pk"));
                binder.addProperty("pk", r.pk);
                created.add(binder);
                item.addProperty("pk", r.pk);
                store(r, item, device);
            }
        if (upd != null)
            for (JsonElement e : upd) {
                JsonObject item = e.getAsJsonObject();
                item.remove("app_pk");
                for (Rec r : list)
                    if (r.pk == item.get("pk").getAsInt()) store(r, item, device);
            }
        for (Rec r : list) {
            if (r.current.contains(device) || r.changed < since) continue;
            boolean knows = r.known.contains(device);
            if (!knows && r.data.has("active") && r.data.get("active").getAsInt() != 1) continue;
            (knows ? toUpdate : toCreate).add(r.data);
            r.known.add(device);
            r.current.add(device);
        }
        return new JsonArray[]{created, toCreate, toUpdate};
    }

    private void store(Rec r, JsonObject item, String device) {
        r.data = item;
        r.changed = System.currentTimeMillis();
        r.current.clear();
        r.current.add(device);
        r.known.add(device);
    }

    /** The name=value pairs of a query string or form body, decoded. */
    private static Map<String, String> fields(String encoded) throws IOException {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null)
            for (String p : encoded.split("&")) {
                int i = p.indexOf('=');
                if (i > 0) fields.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
            }
        return fields;
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    private static JsonArray array(JsonObject items, String group, String type) {
        JsonObject g = items == null ? null : items.getAsJsonObject(group);
        return g == null ? null : g.getAsJsonArray(type);
    }

    /** The date at the end of a replication path; "0000-00-00 00:00:00" (never) gives everything. */
    private long since(String path) {
        try {
            String date = URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), "UTF-8");
            return date.startsWith("0000") ? Long.MIN_VALUE : format.parse(date).getTime();
        } catch (ParseException | IOException e) {
            return Long.MIN_VALUE;
        }
    }

    private String now() {
        return format.format(new Date());
    }

    private static JsonObject success(JsonObject reply, String message) {
        reply.addProperty("success", true);
        reply.addProperty("message", message);
        return reply;
    }

    private static void failure(JsonObject reply, String message) {
        reply.addProperty("success", false);
        reply.addProperty("message", message);
    }
}
