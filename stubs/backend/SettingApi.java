package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The settings server: the data-protection switches by key, the personalised-recommendation switch
 * (personal and legal), account unregistration (which ends the login stand-in's user), the widget's
 * hot-app list and the app search, and the
 * portal gateway's news by type (capitalWindowcomprehensive, answered as DHData
 * {success, code, data: {resultData: [...]}}; the recommend type "tuijian" gives a section per type)
 * with the portal host's news types file. Starting values and contents come from
 * stubs/data/setting.json.
 */
public final class SettingApi {
    /** key -> switch value. */
    public static final Map<String, Boolean> SECURITY = new ConcurrentHashMap<>();
    /** "personal" / "legal" -> switch value. */
    public static final Map<String, Boolean> PERSON_REC = new ConcurrentHashMap<>();
    /** Tokens of the accounts unregistered, with the userId sent. */
    public static final Map<String, String> UNREGISTERED = new ConcurrentHashMap<>();
    /** The gateway news requests' bodies, in order. */
    public static final List<JsonObject> NEWS_QUERIES = Collections.synchronizedList(new ArrayList<>());

    private SettingApi() {
    }

    static void register(BackendServer server) {
        reset();
        String base = "/api/lms/external/setting/";
        server.on(base + "service-security/find-by-key", req -> findByKey(req.json()));
        server.on(base + "service-security/switch", req -> securitySwitch(req.json()));
        server.on(base + "personal-rec/find", req -> BackendServer.ok(personRec("personal")));
        server.on(base + "legal/personal-rec/find", req -> BackendServer.ok(personRec("legal")));
        server.on(base + "personal-rec/switch", req -> personRecSwitch("personal", req.json()));
        server.on(base + "legal/personal-rec/switch", req -> personRecSwitch("legal", req.json()));
        server.on("/api/lms/external/user/unregister", req -> unregister(req));
        server.on("/api/lms/external/common/app/config/little-component-hot-app-list", req -> BackendServer.ok(data().get("hotApps")));
        server.on("/api/search/external/search/global", req -> search(req.json()));
        server.on("/api/gateway/jtxcxserverapp/capitalWindowcomprehensive", req -> news(req.json()));
        // the portal host's news types file ({data: {personNewsTypes, enterpriseNewsTypes, ...}})
        server.on("/jmportal_files/info/infoType.json", req -> {
            JsonObject out = new JsonObject();
            out.add("data", data().get("newsTypes"));
            return BackendServer.Response.json(out);
        });
        server.on("/setting/reset", req -> {
            reset();
            return BackendServer.ok(null);
        });
        server.on("/setting/news-queries", req -> BackendServer.ok(new ArrayList<>(NEWS_QUERIES)));
        server.on("/setting/icon.png", req -> new BackendServer.Response(200, "image/png",
                Files.readAllBytes(BackendServer.dataDir().resolve("setting_icon.png"))));
    }

    /** Back to the values of setting.json, with no account unregistered and no news asked for. */
    public static void reset() {
        SECURITY.clear();
        PERSON_REC.clear();
        UNREGISTERED.clear();
        NEWS_QUERIES.clear();
        try {
            JsonObject data = data();
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("security").entrySet()) {
                SECURITY.put(e.getKey(), e.getValue().getAsJsonObject().get("value").getAsBoolean());
            }
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("personRec").entrySet()) {
                PERSON_REC.put(e.getKey(), e.getValue().getAsBoolean());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject data() throws IOException {
        return BackendServer.data("setting.json").getAsJsonObject();
    }

    private static BackendServer.Response findByKey(JsonObject body) throws IOException {
        String key = str(body, "key");
        JsonObject setting = data().getAsJsonObject("security").getAsJsonObject(key);
        if (setting == null || !SECURITY.containsKey(key)) return BackendServer.envelope(404, "no setting " + key, null);
        JsonObject out = new JsonObject();
        out.addProperty("key", key);
        out.addProperty("value", SECURITY.get(key));
        out.add("content", setting.get("content"));
        return BackendServer.ok(out);
    }

    private static BackendServer.Response securitySwitch(JsonObject body) {
        String key = str(body, "key");
        if (!SECURITY.containsKey(key) || !body.has("value")) return BackendServer.envelope(400, "key and value are required", null);
        SECURITY.put(key, body.get("value").getAsBoolean());
        JsonObject out = new JsonObject();
        out.addProperty("key", key);
        out.addProperty("value", SECURITY.get(key));
        return BackendServer.ok(out);
    }

    private static JsonObject personRec(String who) {
        JsonObject out = new JsonObject();
        out.addProperty("value", PERSON_REC.get(who));
        return out;
    }

    private static BackendServer.Response personRecSwitch(String who, JsonObject body) {
        if (!body.has("value")) return BackendServer.envelope(400, "value is required", null);
        PERSON_REC.put(who, body.get("value").getAsBoolean());
        return BackendServer.ok(personRec(who));
    }

    private static BackendServer.Response unregister(BackendServer.Request req) {
        String token = req.header("token");
        if (token == null || token.isEmpty()) return BackendServer.envelope(401, "请先登录", null);
        if (UNREGISTERED.containsKey(token)) return BackendServer.envelope(410, "账号已注销", null);
        UNREGISTERED.put(token, str(req.json(), "userId"));
        LoginApi.unregister(token);
        return BackendServer.ok(null);
    }

    private static BackendServer.Response search(JsonObject body) throws IOException {
        String keyword = str(body, "keyword");
        JsonArray found = new JsonArray();
        JsonObject data = data();
        for (String list : new String[]{"hotApps", "apps"}) {
            for (JsonElement app : data.getAsJsonArray(list)) {
                if (!keyword.isEmpty() && str(app.getAsJsonObject(), "appName").contains(keyword)) found.add(app);
            }
        }
        return BackendServer.ok(found);
    }

    private static BackendServer.Response news(JsonObject body) throws IOException {
        NEWS_QUERIES.add(body);
        JsonObject out = new JsonObject();
        String userNo = str(body, "userNo");
        String infoType = str(body, "infoType");
        JsonArray items = "tuijian".equals(infoType) ? recommend("1".equals(str(body, "pageType"))) : data().getAsJsonObject("news").getAsJsonArray(infoType);
        if (items == null || (!userNo.isEmpty() && !userNo.matches("([0-9a-f]{32})+"))) {
            out.addProperty("success", false);
            out.addProperty("code", "400");
            out.addProperty("message", items == null ? "unknown infoType" : "userNo is not SM4 cipher text");
            return BackendServer.Response.json(out);
        }
        int pageNo = body.has("pageNo") ? body.get("pageNo").getAsInt() : 1;
        int pageSize = body.has("pageSize") ? body.get("pageSize").getAsInt() : 10;
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(items.size(), pageNo * pageSize); i++) page.add(items.get(i));
        JsonObject wrapper = new JsonObject();
        wrapper.add("resultData", page);
        out.addProperty("success", true);
        out.addProperty("code", "200");
        out.add("data", wrapper);
        return BackendServer.Response.json(out);
    }

    /** The recommend tab: a section per news type of the person (or enterprise) list, with its two newest items. */
    private static JsonArray recommend(boolean enterprise) throws IOException {
        JsonObject data = data();
        JsonArray sections = new JsonArray();
        for (JsonElement e : data.getAsJsonObject("newsTypes").getAsJsonArray(enterprise ? "enterpriseNewsTypes" : "personNewsTypes")) {
            String type = str(e.getAsJsonObject(), "infoType");
            JsonArray all = data.getAsJsonObject("news").getAsJsonArray(type);
            JsonArray list = new JsonArray();
            for (int i = 0; all != null && i < Math.min(2, all.size()); i++) list.add(all.get(i));
            JsonObject section = new JsonObject();
            section.addProperty("infoType", type);
            section.addProperty("infoName", str(e.getAsJsonObject(), "infoName"));
            section.add("list", list);
            sections.add(section);
        }
        return sections;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
