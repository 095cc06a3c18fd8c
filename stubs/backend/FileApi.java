package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The file server behind the document screens' downloads: GET /api/file/download/{name} answers
 * the named file's bytes with its content type, from the files in stubs/data/media.json and those
 * put here; an unknown name is a 404. A name can be held back until released (a slow network).
 */
public final class FileApi {
    private static final Map<String, BackendServer.Response> FILES = new ConcurrentHashMap<>();
    private static final Map<String, CountDownLatch> HELD = new ConcurrentHashMap<>();

    private FileApi() {
    }

    static void register(BackendServer server) {
        server.onPrefix("/api/file/download/", req -> {
            String name = req.path.substring("/api/file/download/".length());
            CountDownLatch held = HELD.get(name);
            if (held != null) {
                held.await(10, TimeUnit.SECONDS);
            }
            BackendServer.Response file = FILES.get(name);
            if (file == null) {
                file = fromData(name);
            }
            return file == null ? BackendServer.Response.text(404, "text/plain", "no such file: " + name) : file;
        });
    }

    /** Serves bytes under a name (a test's own file). */
    public static void put(String name, String contentType, byte[] bytes) {
        FILES.put(name, new BackendServer.Response(200, contentType, bytes));
    }

    /** Answers for the name wait until release is counted down (a slow network). */
    public static void holdUntil(String name, CountDownLatch release) {
        HELD.put(name, release);
    }

    private static BackendServer.Response fromData(String name) throws java.io.IOException {
        JsonElement files = BackendServer.data("media.json").getAsJsonObject().get("files");
        JsonElement entry = files.getAsJsonObject().get(name);
        if (entry == null) {
            return null;
        }
        JsonObject o = entry.getAsJsonObject();
        return new BackendServer.Response(200, o.get("contentType").getAsString(),
                o.get("text").getAsString().getBytes(StandardCharsets.UTF_8));
    }
}
