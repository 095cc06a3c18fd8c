package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The liveness server the face SDK talks to (the url in MegLiveDetectPrivateConfig): the app's
 * side gets a bizToken for one verification, the SDK fetches that detection's configuration with
 * it. Unknown bizTokens are refused (AUTHENTICATION_FAIL), as the real server does. The
 * configuration comes from stubs/data/live.json.
 */
final class LiveApi {
    static final String BIZ_TOKEN = "/api/face/liveness/biz_token";
    static final String CONFIG = "/api/face/liveness/config";

    /** Issued bizTokens and how often their configuration was fetched. */
    static final Map<String, Integer> TOKENS = new ConcurrentHashMap<>();

    private LiveApi() {
    }

    static void register(BackendServer server) {
        server.on(BIZ_TOKEN, req -> {
            String token = UUID.randomUUID().toString().replace("-", "");
            TOKENS.put(token, 0);
            JsonObject o = new JsonObject();
            o.addProperty("biz_token", token);
            return BackendServer.ok(o);
        });
        server.on(CONFIG, req -> {
            JsonElement t = req.json().get("biz_token");
            String token = t == null || t.isJsonNull() ? "" : t.getAsString();
            JsonObject o = new JsonObject();
            if (!TOKENS.containsKey(token)) {
                o.addProperty("code", 1003);
                o.addProperty("message", "AUTHENTICATION_FAIL");
                return BackendServer.Response.text(403, "application/json; charset=utf-8", o.toString());
            }
            TOKENS.merge(token, 1, Integer::sum);
            o.addProperty("code", 1000);
            o.add("config", BackendServer.data("live.json").getAsJsonObject().get("config"));
            return BackendServer.Response.json(o);
        });
    }
}
