package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The pages the app's web screen opens: GET /web/pages/{name} answers the HTML file stubs/data/web/{name}
 * (404 when there is none); /web/status/{code} answers a small page with that HTTP status, for the
 * statuses the web screen has an error page for (401, 403, 404, 408, 504); POST /web/form answers a page
 * listing the form fields it was sent. Each page request is counted per path (VISITS).
 */
public final class WebApi {
    static final Set<Integer> STATUSES = Set.of(401, 403, 404, 408, 504);
    /** path -> how often it was requested. */
    public static final Map<String, Integer> VISITS = new ConcurrentHashMap<>();

    private WebApi() {
    }

    static void register(BackendServer server) {
        server.onPrefix("/web/pages/", req -> page(req.path.substring("/web/pages/".length())));
        server.onPrefix("/web/status/", req -> status(req.path.substring("/web/status/".length())));
        server.on("/web/form", WebApi::form);
    }

    private static BackendServer.Response page(String name) throws IOException {
        VISITS.merge("/web/pages/" + name, 1, Integer::sum);
        Path dir = BackendServer.dataDir().resolve("web").normalize();
        Path file = dir.resolve(name).normalize();
        if (name.isEmpty() || !file.startsWith(dir) || !Files.isRegularFile(file)) {
            return html(404, "Not Found", "no page " + name);
        }
        return BackendServer.Response.text(200, "text/html; charset=utf-8", Files.readString(file, StandardCharsets.UTF_8));
    }

    private static BackendServer.Response status(String code) {
        VISITS.merge("/web/status/" + code, 1, Integer::sum);
        int status;
        try {
            status = Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return html(400, "Bad Request", "not a status: " + code);
        }
        if (!STATUSES.contains(status)) {
            return html(400, "Bad Request", "no page for status " + status);
        }
        return html(status, "Error " + status, "status " + status);
    }

    private static BackendServer.Response form(BackendServer.Request req) {
        if (!"POST".equals(req.method)) {
            return html(405, "Method Not Allowed", "POST only");
        }
        StringBuilder rows = new StringBuilder();
        for (Map.Entry<String, String> e : BackendServer.parseQuery(req.body).entrySet()) {
            rows.append("<li>").append(escape(e.getKey())).append('=').append(escape(e.getValue())).append("</li>");
        }
        return BackendServer.Response.text(200, "text/html; charset=utf-8",
                "<html><head><title>Form</title></head><body><ul>" + rows + "</ul></body></html>");
    }

    private static BackendServer.Response html(int status, String title, String text) {
        return BackendServer.Response.text(status, "text/html; charset=utf-8",
                "<html><head><title>" + title + "</title></head><body><p>" + escape(text) + "</p></body></html>");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
