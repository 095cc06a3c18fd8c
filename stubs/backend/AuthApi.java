package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The CA (real-name authentication) and OCR server of identity verification (ui/auth AuthService):
 * The SMS code that the login part sent to the mobile is checked on submit; a submitted identity is kept as that
 * mobile's auth result; the passport OCR reads a machine-readable zone (MRZ) when the uploaded
 * image carries one as text and answers plainly that nothing was recognised otherwise.
 */
final class AuthApi {
    static final String CA_AUTH = "/api/user/external/natural/ca/auth";
    static final String FOREIGNER_AUTH = "/api/user/external/natural/ca/foreigner/auth";
    static final String FOREIGNER_RESULT = "/api/user/external/natural/ca/foreigner/auth-result";
    static final String OCR = "/api/ocr/passport";

    /** Each verified identity, by mobile (or by certificate number when no mobile came). */
    static final Map<String, Map<String, String>> RESULTS = new ConcurrentHashMap<>();

    private static final Pattern PART = Pattern.compile(
            "name=\"([^\"]+)\"(?:; filename=\"[^\"]*\")?\r\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n--", Pattern.DOTALL);
    private static final Pattern MRZ = Pattern.compile(
            "P<([A-Z]{3})([A-Z<]+?)<<([A-Z<]+?)<*\\s*\\n?\\s*([A-Z0-9<]{9})[0-9<]([A-Z]{3})([0-9]{6})[0-9<]([MF<])([0-9]{6})");

    private AuthApi() {
    }

    static void register(BackendServer s) {
        s.on(CA_AUTH, req -> auth(parts(req)));
        s.on(FOREIGNER_AUTH, req -> auth(parts(req)));
        s.on(FOREIGNER_RESULT, req -> {
            String key = str(req.json().get("mobile"));
            Map<String, String> r = RESULTS.get(key);
            return r == null ? BackendServer.envelope(1, "认证结果不存在", null) : BackendServer.ok(r);
        });
        s.on(OCR, req -> {
            String text = new String(req.raw.length > 0 ? req.raw : req.body.getBytes(StandardCharsets.ISO_8859_1),
                    StandardCharsets.ISO_8859_1);
            Matcher m = MRZ.matcher(text);
            JsonObject o = new JsonObject();
            if (!m.find()) {
                o.addProperty("code", 1);
                o.addProperty("message", "未识别到护照信息");
                return BackendServer.Response.json(o);
            }
            JsonObject d = new JsonObject();
            d.addProperty("nationality", m.group(1));
            d.addProperty("surname", m.group(2).replace('<', ' ').trim());
            d.addProperty("givenName", m.group(3).replace('<', ' ').trim());
            d.addProperty("passportNumber", m.group(4).replace("<", ""));
            d.addProperty("birthday", date(m.group(6), true));
            d.addProperty("sex", m.group(7));
            d.addProperty("expiryDate", date(m.group(8), false));
            o.addProperty("code", 0);
            o.add("data", d);
            return BackendServer.Response.json(o);
        });
    }

    private static BackendServer.Response auth(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        // the code of the SMS that the login part's send-sms-code call sent to this mobile
        String sent = LoginApi.sentCode(mobile);
        String given = p.getOrDefault("smsCode", p.getOrDefault("code", ""));
        if (!mobile.isEmpty() && (sent == null || !sent.equals(given))) {
            return BackendServer.envelope(1, "验证码错误", null);
        }
        String cert = p.getOrDefault("idCard", p.getOrDefault("certNo", p.getOrDefault("passportNum", "")));
        if (cert.isEmpty() || p.getOrDefault("name", p.getOrDefault("sureName", "")).isEmpty()) {
            return BackendServer.envelope(1, "证件信息不完整", null);
        }
        Map<String, String> result = new LinkedHashMap<>(p);
        result.put("authStatus", "1");
        RESULTS.put(mobile.isEmpty() ? cert : mobile, result);
        return BackendServer.ok(result);
    }

    /** The text fields of a multipart body. */
    static Map<String, String> parts(BackendServer.Request req) {
        String body = new String(req.raw.length > 0 ? req.raw : req.body.getBytes(StandardCharsets.UTF_8),
                StandardCharsets.UTF_8);
        Map<String, String> p = new LinkedHashMap<>();
        Matcher m = PART.matcher(body);
        while (m.find()) {
            p.put(m.group(1), m.group(2));
        }
        return p;
    }

    private static String date(String yymmdd, boolean past) {
        int yy = Integer.parseInt(yymmdd.substring(0, 2));
        int century = past && yy > java.time.Year.now().getValue() % 100 ? 1900 : 2000;
        return (century + yy) + "-" + yymmdd.substring(2, 4) + "-" + yymmdd.substring(4, 6);
    }

    private static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
