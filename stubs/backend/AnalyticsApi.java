package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The analytics hosts: JDMA's report call (POST /jdma/report, the events are kept in order) and
 * the strategy config download (GET /download/policy_eids/<siteId>_<appVersion>.json), answered
 * conditionally: a request whose if-modified-since is not older than the config's Last-Modified
 * gets 304. Configs start from stubs/data/analytics.json; {@link #setPolicy} replaces one and
 * moves its Last-Modified on.
 */
public final class AnalyticsApi {
    private static final DateTimeFormatter HTTP_DATE = DateTimeFormatter.RFC_1123_DATE_TIME;
    /** Every event posted, oldest first. */
    public static final List<JsonObject> EVENTS = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, String> POLICIES = new ConcurrentHashMap<>();
    private static final Map<String, ZonedDateTime> MODIFIED = new ConcurrentHashMap<>();
    /** The status of every policy answer, oldest first. */
    public static final List<Integer> POLICY_ANSWERS = Collections.synchronizedList(new ArrayList<>());
    /** While false the report host answers 503, as when it is down. */
    public static volatile boolean reportAvailable = true;
    /** How many reports were refused while unavailable. */
    public static final java.util.concurrent.atomic.AtomicInteger REFUSED = new java.util.concurrent.atomic.AtomicInteger();

    private AnalyticsApi() {
    }

    static void register(BackendServer server) {
        server.on("/jdma/report", AnalyticsApi::report);
        server.onPrefix("/download/policy_eids/", AnalyticsApi::policy);
    }

    private static BackendServer.Response report(BackendServer.Request req) {
        if (!reportAvailable) {
            REFUSED.incrementAndGet();
            return BackendServer.Response.text(503, "text/plain", "report host unavailable");
        }
        JsonObject body = req.json();
        JsonElement events = body.get("events");
        if (!"POST".equals(req.method) || events == null || !events.isJsonArray()) {
            return BackendServer.Response.text(400, "text/plain", "events expected");
        }
        for (JsonElement e : events.getAsJsonArray()) {
            if (e.isJsonObject()) {
                EVENTS.add(e.getAsJsonObject());
            }
        }
        JsonObject ok = new JsonObject();
        ok.addProperty("code", 0);
        ok.addProperty("accepted", events.getAsJsonArray().size());
        return BackendServer.Response.json(ok);
    }

    private static BackendServer.Response policy(BackendServer.Request req) throws java.io.IOException {
        String file = req.path.substring("/download/policy_eids/".length());
        if (!file.endsWith(".json")) {
            return BackendServer.Response.text(404, "text/plain", "no such policy: " + file);
        }
        String name = file.substring(0, file.length() - ".json".length());
        String config = policyOf(name);
        ZonedDateTime modified = MODIFIED.get(name);
        String since = req.header("if-modified-since");
        if (since != null && !since.isEmpty()) {
            try {
                if (!ZonedDateTime.parse(since, HTTP_DATE).isBefore(modified)) {
                    POLICY_ANSWERS.add(304);
                    return new BackendServer.Response(304, "application/json", new byte[0]);
                }
            } catch (RuntimeException ignored) {
                // an unreadable date gets the full answer
            }
        }
        POLICY_ANSWERS.add(200);
        BackendServer.Response res = BackendServer.Response.json(config);
        res.headers.put("Last-Modified", HTTP_DATE.format(modified));
        return res;
    }

    private static synchronized String policyOf(String name) throws java.io.IOException {
        if (!POLICIES.containsKey(name)) {
            JsonObject data = BackendServer.data("analytics.json").getAsJsonObject();
            JsonElement p = data.getAsJsonObject("policies").get(name);
            POLICIES.put(name, (p == null ? data.get("defaultPolicy") : p).toString());
            MODIFIED.put(name, ZonedDateTime.parse(data.get("lastModified").getAsString(), HTTP_DATE));
        }
        return POLICIES.get(name);
    }

    /** Replaces a site's config; its Last-Modified moves at least one second on. */
    public static synchronized void setPolicy(String name, String config) throws java.io.IOException {
        policyOf(name);
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC).withNano(0);
        ZonedDateTime before = MODIFIED.get(name);
        MODIFIED.put(name, now.isAfter(before) ? now : before.plusSeconds(1));
        POLICIES.put(name, config);
    }

    /** The event ids posted so far, oldest first. */
    public static List<String> eventIds() {
        List<String> ids = new ArrayList<>();
        synchronized (EVENTS) {
            for (JsonObject e : EVENTS) {
                ids.add(e.get("eid").getAsString());
            }
        }
        return ids;
    }

}
