package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The start-up calls of the app's MainService (privacy policy, promotion, guide list, app config),
 * answered from stubs/data/main.json. A client that already holds the current version (its ts) gets
 * an empty answer, as the real service does for "nothing new".
 */
final class MainApi {
    private MainApi() {
    }

    static void register(BackendServer server) {
        server.on("/api/lms/external/bootstrap/content/private", req -> unlessCurrent(req, "privacy"));
        server.on("/api/lms/external/bootstrap/content/guid", req -> unlessCurrent(req, "guide"));
        server.on("/api/lms/external/bootstrap/content/promotion", req -> BackendServer.ok(section("promotion")));
    }

    static JsonElement section(String name) throws java.io.IOException {
        return BackendServer.data("main.json").getAsJsonObject().get(name);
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
}
