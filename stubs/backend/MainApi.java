package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The calls of the app's MainService, answered from stubs/data/main.json:
 * start-up content (privacy policy, promotion, guide list; a client that already holds the
 * current version, its ts, gets an empty answer as the real service does for "nothing new"),
 * the app config whitelist (only the keys whose version differs from the client's), the newest
 * app version above the client's, and the maintenance notice (which a test may replace through
 * {@link #setMaintenance}, and any section over HTTP at /main/section); and CommonService's floors of a page (stubs/data/main_floors.json).
 */
final class MainApi {
    /** Where the app asks for the maintenance notice (MainService.getUnderMaintenanceInfo takes the url). */
    static final String MAINTENANCE_PATH = "/api/lms/external/common/maintenance/info";
    private static final Map<String, JsonElement> overrides = new ConcurrentHashMap<>();

    private MainApi() {
    }

    static void register(BackendServer server) {
        server.on("/api/lms/external/bootstrap/content/private", req -> unlessCurrent(req, "privacy"));
        server.on("/api/lms/external/bootstrap/content/guid", req -> unlessCurrent(req, "guide"));
        server.on("/api/lms/external/bootstrap/content/promotion", req -> BackendServer.ok(section("promotion")));
        server.on("/api/lms/external/common/app/config", MainApi::appConfig);
        server.on("/api/lms/external/app-version/match-tiptop", MainApi::matchVersion);
        server.on(MAINTENANCE_PATH, req -> BackendServer.ok(section("maintenance")));
        // CommonService's floors, by the request's pageCode (and floorId / floorIds), from main_floors.json
        server.on("/api/lms/external/common/floor/query-page", req -> BackendServer.ok(floors(req, null)));
        server.on("/api/lms/external/common/floor/batch-query", req -> BackendServer.ok(floors(req, req.json().get("floorIds"))));
        server.on("/api/lms/external/common/floor/query", MainApi::floor);
        server.on("/api/lms/external/tn/floor/data", req -> BackendServer.ok(page(req).get("templates")));
        // tests replace a section of main.json (or a page of main_floors.json) for this run: ?name=<section>, the new value as the body
        // (an empty body brings the file's back)
        server.on("/main/section", req -> {
            setSection(req.query.get("name"), req.body.isEmpty() ? null : com.google.gson.JsonParser.parseString(req.body));
            return BackendServer.ok(null);
        });
        // the pictures the start page, the guide and the floors show: files of stubs/data/static
        server.onPrefix("/static/", MainApi::staticFile);
    }

    private static JsonObject page(BackendServer.Request req) throws java.io.IOException {
        JsonElement code = req.json().get("pageCode");
        JsonElement page = code == null ? null : overrides.containsKey(code.getAsString()) ? overrides.get(code.getAsString())
                : BackendServer.data("main_floors.json").getAsJsonObject().get(code.getAsString());
        if (page == null) {
            page = new JsonObject();
            page.getAsJsonObject().add("floors", new JsonArray());
            page.getAsJsonObject().add("templates", new JsonArray());
        }
        return page.getAsJsonObject();
    }

    /** {floorId: FloorInfo} of the page, all floors or those named in only. */
    private static JsonObject floors(BackendServer.Request req, JsonElement only) throws java.io.IOException {
        String pageCode = req.json().has("pageCode") ? req.json().get("pageCode").getAsString() : "";
        JsonObject out = new JsonObject();
        for (JsonElement e : page(req).getAsJsonArray("floors")) {
            JsonObject floor = e.getAsJsonObject().deepCopy();
            String id = floor.get("floorId").getAsString();
            if (only != null && only.isJsonArray() && !only.getAsJsonArray().contains(floor.get("floorId"))) continue;
            floor.addProperty("pageCode", pageCode);
            out.add(id, floor);
        }
        return out;
    }

    private static BackendServer.Response floor(BackendServer.Request req) throws java.io.IOException {
        JsonElement id = req.json().get("floorId");
        JsonElement info = id == null ? null : floors(req, null).get(id.getAsString());
        if (info == null) return BackendServer.envelope(404, "no such floor", JsonNull.INSTANCE);
        JsonObject data = new JsonObject();
        data.add("floorInfo", info);
        return BackendServer.ok(data);
    }

    /** Replaces a section of main.json for this run (null restores the file's). */
    static void setSection(String name, JsonElement value) {
        if (value == null) overrides.remove(name);
        else overrides.put(name, value);
    }

    static void setMaintenance(JsonElement info) {
        setSection("maintenance", info);
    }

    static JsonElement section(String name) throws java.io.IOException {
        JsonElement o = overrides.get(name);
        return o != null ? o : BackendServer.data("main.json").getAsJsonObject().get(name);
    }

    /** The section, or an empty object when the request's ts already equals the section's ts. */
    private static BackendServer.Response unlessCurrent(BackendServer.Request req, String name) throws java.io.IOException {
        JsonObject data = section(name).getAsJsonObject();
        JsonElement have = req.json().get("ts");
        if (have != null && data.has("ts") && have.getAsString().equals(data.get("ts").getAsString())) {
            return BackendServer.ok(new JsonObject());
        }
        return BackendServer.ok(data);
    }

    /** {configList: [{key, version}]} -> {key: {content, version}} for each known key whose version differs. */
    private static BackendServer.Response appConfig(BackendServer.Request req) throws java.io.IOException {
        JsonObject configs = section("appConfig").getAsJsonObject();
        JsonObject out = new JsonObject();
        JsonElement list = req.json().get("configList");
        if (list == null || !list.isJsonArray()) {
            return BackendServer.envelope(400, "configList missing", JsonNull.INSTANCE);
        }
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            String key = item.has("key") ? item.get("key").getAsString() : "";
            String version = item.has("version") ? item.get("version").getAsString() : "0";
            JsonElement config = configs.get(key);
            if (config != null && !version.equals(config.getAsJsonObject().get("version").getAsString())) {
                out.add(key, config);
            }
        }
        return BackendServer.ok(out);
    }

    /**
     * {platform, internalVersionId} -> {appVersionResult} of the newest version of that platform
     * above the client's, or null data when the client is current.
     */
    private static BackendServer.Response matchVersion(BackendServer.Request req) throws java.io.IOException {
        JsonObject body = req.json();
        String platform = body.has("platform") ? body.get("platform").getAsString() : "android";
        long have = body.has("internalVersionId") ? body.get("internalVersionId").getAsLong() : 0L;
        JsonObject best = null;
        JsonArray versions = section("appVersions").getAsJsonArray();
        for (JsonElement e : versions) {
            JsonObject v = e.getAsJsonObject();
            long id = v.get("internalVersionId").getAsLong();
            if (platform.equals(v.get("platform").getAsString()) && id > have
                    && (best == null || id > best.get("internalVersionId").getAsLong())) {
                best = v;
            }
        }
        if (best == null) return BackendServer.ok(JsonNull.INSTANCE);
        JsonObject data = new JsonObject();
        data.add("appVersionResult", best);
        return BackendServer.ok(data);
    }

    private static BackendServer.Response staticFile(BackendServer.Request req) throws java.io.IOException {
        String name = req.path.substring("/static/".length());
        java.nio.file.Path file = BackendServer.dataDir().resolve("static").resolve(name).normalize();
        if (name.contains("..") || !java.nio.file.Files.isRegularFile(file)) {
            return BackendServer.Response.text(404, "text/plain", "no such file: " + name);
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        return new BackendServer.Response(200, type, java.nio.file.Files.readAllBytes(file));
    }
}
