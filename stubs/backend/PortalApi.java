package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The React Native portal's backend: the JPaaS gateway (POST /api/jpaas/gateway with appId, interfaceId
 * and bizContent) and the file service of the snapshot screens (multipart POST /api/portal/upload/{dir},
 * GET /api/portal/files/{dir}/{name}). Apps and their sites come from stubs/data/portal.json; complaints
 * and uploaded files are held in memory. Every answer is a GatewayResponse: {success, code, msg, data},
 * data being a string (JSON for the gateway's services, the file URL for an upload).
 */
final class PortalApi {
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> COMPLAINTS = new ConcurrentHashMap<>();
    private static final AtomicInteger IDS = new AtomicInteger();

    private PortalApi() {
    }

    static void register(BackendServer server) {
        server.on("/api/jpaas/gateway", PortalApi::gateway);
        server.onPrefix("/api/portal/upload/", PortalApi::upload);
        server.onPrefix("/api/portal/files/", req -> {
            byte[] bytes = FILES.get(req.path.substring("/api/portal/files/".length()));
            return bytes == null ? answer(false, 404, "no such file", null)
                    : new BackendServer.Response(200, "application/octet-stream", bytes);
        });
    }

    static BackendServer.Response answer(boolean success, int code, String msg, String data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("data", data);
        return BackendServer.Response.json(o);
    }

    private static BackendServer.Response gateway(BackendServer.Request req) throws Exception {
        JsonObject body = req.json();
        String appId = body.has("appId") ? body.get("appId").getAsString() : "";
        String interfaceId = body.has("interfaceId") ? body.get("interfaceId").getAsString() : "";
        JsonElement app = BackendServer.data("portal.json").getAsJsonObject().getAsJsonObject("apps").get(appId);
        if (app == null) return answer(false, 404, "unknown app: " + appId, null);
        JsonObject biz;
        try {
            String text = body.has("bizContent") ? body.get("bizContent").getAsString() : "";
            biz = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return answer(false, 400, "bizContent is not a JSON object", null);
        }
        switch (interfaceId) {
            case "site.query": {
                String keyword = biz.has("keyword") ? biz.get("keyword").getAsString() : "";
                JsonArray sites = new JsonArray();
                for (JsonElement site : app.getAsJsonObject().getAsJsonArray("sites")) {
                    JsonObject s = site.getAsJsonObject();
                    if (s.get("siteName").getAsString().contains(keyword) || s.get("cityName").getAsString().contains(keyword)) {
                        sites.add(s);
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("total", sites.size());
                data.add("sites", sites);
                return answer(true, 200, "", data.toString());
            }
            case "complaint.submit": {
                String type = biz.has("complaintType") ? biz.get("complaintType").getAsString() : "";
                if (!app.getAsJsonObject().getAsJsonArray("complaintTypes").contains(biz.get("complaintType"))) {
                    return answer(false, 400, "unknown complaint type: " + type, null);
                }
                JsonArray files = biz.has("files") ? biz.getAsJsonArray("files") : new JsonArray();
                for (JsonElement f : files) {
                    String url = f.getAsString();
                    int at = url.indexOf("/api/portal/files/");
                    if (at < 0 || !FILES.containsKey(url.substring(at + "/api/portal/files/".length()))) {
                        return answer(false, 400, "file not uploaded: " + url, null);
                    }
                }
                if (files.size() == 0) return answer(false, 400, "no files", null);
                String id = String.format("C%06d", IDS.incrementAndGet());
                JsonObject complaint = biz.deepCopy();
                complaint.addProperty("complaintId", id);
                complaint.addProperty("status", "accepted");
                COMPLAINTS.put(id, complaint);
                return answer(true, 200, "", complaint.toString());
            }
            case "complaint.query": {
                String id = biz.has("complaintId") ? biz.get("complaintId").getAsString() : "";
                JsonObject complaint = COMPLAINTS.get(id);
                return complaint == null ? answer(false, 404, "no such complaint: " + id, null)
                        : answer(true, 200, "", complaint.toString());
            }
            default:
                return answer(false, 404, "unknown interface: " + interfaceId, null);
        }
    }

    /** Stores the first file part of a multipart form; answers the URL it is served at. */
    private static BackendServer.Response upload(BackendServer.Request req) {
        String dir = req.path.substring("/api/portal/upload/".length());
        String type = req.header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (dir.isEmpty() || b < 0) return answer(false, 400, "multipart upload into a directory expected", null);
        String boundary = "--" + type.substring(b + "boundary=".length()).replace("\"", "");
        // ISO-8859-1 keeps one char per byte, so the file's bytes come back unchanged.
        String body = new String(req.raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            int fn = head.indexOf("filename=\"");
            if (fn < 0) continue;
            String filename = head.substring(fn + 10, head.indexOf('"', fn + 10)).replaceAll("[^A-Za-z0-9._-]", "_");
            String content = part.substring(headEnd + 4, part.length() - 2);
            String name = dir + "/" + IDS.incrementAndGet() + "_" + filename;
            FILES.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            return answer(true, 200, "", BackendServer.baseUrl() + "api/portal/files/" + name);
        }
        return answer(false, 400, "no file in the form", null);
    }
}
