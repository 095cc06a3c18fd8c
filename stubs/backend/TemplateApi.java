package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the template service of the backend: GET /api/tn/template/info?templateId=...
 * answers the template's version, md5 and bundle url; GET /api/tn/template/bundle?templateId=...
 * answers the bundle, a zip with index.mpk (the compiled template; here the JSON node tree the
 * engine stand-in reads) and assets/. Templates come
 * from stubs/data/taro_templates.json; bundles are built once per template and counted per
 * download.
 */
public final class TemplateApi {

    private static final Map<String, byte[]> bundles = new ConcurrentHashMap<>();
    private static final Map<String, String> versions = new ConcurrentHashMap<>();
    public static final Map<String, AtomicInteger> downloads = new ConcurrentHashMap<>();

    private TemplateApi() {
    }

    static void register(BackendServer s) {
        s.on("/api/tn/template/info", TemplateApi::info);
        s.on("/api/tn/template/bundle", TemplateApi::bundle);
    }

    /**
     * The template's bundle, built once from the data file; null for an unknown template.
     */
    private static byte[] bundleOf(String templateId) throws Exception {
        byte[] zip = bundles.get(templateId);
        if (zip == null) {
            JsonElement all = BackendServer.data("taro_templates.json");
            JsonElement entry = all.getAsJsonObject().get(templateId);
            if (entry == null || !entry.isJsonObject()) {
                return null;
            }
            JsonObject t = entry.getAsJsonObject();
            zip = zip(t.get("template").toString());
            versions.put(templateId, t.has("version") ? t.get("version").getAsString() : "");
            bundles.put(templateId, zip);
        }
        return zip;
    }

    /**
     * {templateId, version, md5, url} in the app's envelope; resultCode 404 for an unknown one.
     */
    private static BackendServer.Response info(BackendServer.Request req) throws Exception {
        String templateId = req.query.get("templateId");
        byte[] zip = templateId == null ? null : bundleOf(templateId);
        if (zip == null) {
            return BackendServer.envelope(404, "no template " + templateId, null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("templateId", templateId);
        data.addProperty("version", versions.get(templateId));
        data.addProperty("md5", md5(zip));
        data.addProperty("url", BackendServer.baseUrl() + "api/tn/template/bundle?templateId=" + templateId);
        return BackendServer.ok(data);
    }

    private static BackendServer.Response bundle(BackendServer.Request req) throws Exception {
        String templateId = req.query.get("templateId");
        byte[] zip = templateId == null ? null : bundleOf(templateId);
        if (zip == null) {
            return BackendServer.Response.text(404, "text/plain", "no template " + templateId);
        }
        downloads.computeIfAbsent(templateId, k -> new AtomicInteger()).incrementAndGet();
        return new BackendServer.Response(200, "application/zip", zip);
    }

    private static byte[] zip(String template) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(out)) {
            zos.putNextEntry(new ZipEntry("index.mpk"));
            zos.write(template.getBytes(StandardCharsets.UTF_8));
            zos.closeEntry();
            zos.putNextEntry(new ZipEntry("assets/"));
            zos.closeEntry();
        }
        return out.toByteArray();
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
