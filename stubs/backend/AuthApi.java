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
 * SMS codes (the login stand-in's SMS gateway) are checked on submit; a submitted identity is kept
 * as that mobile's auth result (a face sent with it must be liveness data that passed; a face with
 * no certificate binds the logged-in mobile, see LoginApi.bindByFace) and, for a signed-in user,
 * raises the login stand-in's user to it (certificate, name, level); the face
 * comparisons accept such liveness data; an added ID number and mobile need the mobile's code; the
 * passport OCR reads a machine-readable zone (MRZ) when the uploaded image carries one as text and
 * answers plainly that nothing was recognised otherwise.
 */
final class AuthApi {
    static final String CA_AUTH = "/api/user/external/natural/ca/auth";
    static final String FOREIGNER_AUTH = "/api/user/external/natural/ca/foreigner/auth";
    static final String FOREIGNER_RESULT = "/api/user/external/natural/ca/foreigner/auth-result";
    static final String OCR = "/api/ocr/passport";
    static final String SUPPLY_AUTH = "/api/user/external/natural/login/supply-auth";
    static final String IDENTITY_VERIFY = "/api/user/external/natural/ca/identity-verify";
    static final String SELF_IDENTITY_VERIFY = "/api/user/external/natural/ca/self-identity-verify";

    /** Each verified identity, by mobile (or by certificate number when no mobile came). */
    static final Map<String, Map<String, String>> RESULTS = new ConcurrentHashMap<>();

    private static final Pattern PART = Pattern.compile(
            "name=\"([^\"]+)\"(?:; filename=\"[^\"]*\")?\r\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n--", Pattern.DOTALL);
    private static final Pattern MRZ = Pattern.compile(
            "P<([A-Z]{3})([A-Z<]+?)<<([A-Z<]+?)<*\\s*\\n?\\s*([A-Z0-9<]{9})[0-9<]([A-Z]{3})([0-9]{6})[0-9<]([MF<])([0-9]{6})");

    private AuthApi() {
    }

    static void register(BackendServer s) {
        // A face without a certificate type: the switch-card screen binding the logged-in mobile.
        s.on(CA_AUTH, req -> parts(req).containsKey("certType") ? auth(req) : LoginApi.bindByFace(req, parts(req)));
        s.on(FOREIGNER_AUTH, AuthApi::auth);
        s.on(FOREIGNER_RESULT, req -> {
            String key = str(req.json().get("mobile"));
            Map<String, String> r = RESULTS.get(key);
            return r == null ? BackendServer.envelope(1, "认证结果不存在", null) : BackendServer.ok(r);
        });
        s.on(SUPPLY_AUTH, req -> {
            Map<String, String> p = parts(req);
            String mobile = p.getOrDefault("mobile", "");
            if (p.getOrDefault("idCard", "").isEmpty()) {
                return BackendServer.envelope(1, "证件信息不完整", null);
            }
            if (!LoginApi.takeCode(mobile, p.getOrDefault("smsCode", ""))) {
                return BackendServer.envelope(1, "验证码错误", null);
            }
            Map<String, String> login = new LinkedHashMap<>();
            login.put("loginId", p.getOrDefault("loginId", ""));
            login.put("mobile", mobile);
            login.put("certType", p.getOrDefault("certType", ""));
            login.put("certNo", p.get("idCard"));
            RESULTS.put(mobile, new LinkedHashMap<>(p));
            return BackendServer.ok(login);
        });
        s.on(IDENTITY_VERIFY, req -> compareFace(parts(req)));
        s.on(SELF_IDENTITY_VERIFY, req -> compareFace(parts(req)));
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
            JsonObject mrz = new JsonObject();
            mrz.addProperty("Type", "P");
            mrz.addProperty("IssuingCountry", m.group(1));
            mrz.addProperty("Surname", m.group(2).replace('<', ' ').trim());
            mrz.addProperty("GivenName", m.group(3).replace('<', ' ').trim());
            mrz.addProperty("ID", m.group(4).replace("<", ""));
            mrz.addProperty("Nationality", m.group(5));
            mrz.addProperty("DateOfBirth", date(m.group(6), true));
            mrz.addProperty("Sex", m.group(7));
            mrz.addProperty("DateOfExpiration", date(m.group(8), false));
            JsonObject result = new JsonObject();
            result.add("mrzInfos", mrz);
            o.addProperty("code", 0);
            o.add("result", result);
            return BackendServer.Response.json(o);
        });
    }

    /** The face from the liveness check against the certificate on record: liveness data that passed. */
    private static BackendServer.Response compareFace(Map<String, String> p) {
        String face = p.getOrDefault("face", "");
        if (!face.contains("\"pass\"")) {
            return BackendServer.envelope(1, "人脸比对失败", null);
        }
        JsonObject o = new JsonObject();
        o.addProperty("verified", true);
        o.addProperty("certName", p.getOrDefault("certName", ""));
        return BackendServer.ok(o);
    }

    private static BackendServer.Response auth(BackendServer.Request req) {
        Map<String, String> p = parts(req);
        String face = p.get("face");
        if (face != null && !face.contains("\"pass\"")) {
            return BackendServer.envelope(1, "人脸比对失败", null);
        }
        String mobile = p.getOrDefault("mobile", "");
        String cert = p.getOrDefault("idCard", p.getOrDefault("certNo", p.getOrDefault("passportNum", "")));
        if (cert.isEmpty() || p.getOrDefault("name", p.getOrDefault("sureName", "")).isEmpty()) {
            return BackendServer.envelope(1, "证件信息不完整", null);
        }
        if (!mobile.isEmpty() && !LoginApi.takeCode(mobile, p.getOrDefault("smsCode", p.getOrDefault("code", "")))) {
            return BackendServer.envelope(1, "验证码错误", null);
        }
        Map<String, String> result = new LinkedHashMap<>(p);
        result.put("authStatus", "1");
        RESULTS.put(mobile.isEmpty() ? cert : mobile, result);
        JsonObject user = LoginApi.user(req);
        if (user != null) verified(user, p, cert, face != null);
        return BackendServer.ok(result);
    }

    /** The signed-in user verified: their certificate and name, and level 3 with a face (else 2), never lower. */
    private static void verified(JsonObject user, Map<String, String> p, String cert, boolean withFace) {
        JsonObject info = new JsonObject();
        info.addProperty("name", p.getOrDefault("name", p.get("sureName")));
        info.addProperty("cid", cert);
        info.addProperty("ctype", p.getOrDefault("certType", ""));
        if (p.containsKey("giveName")) {
            info.addProperty("firstName", p.get("giveName"));
            info.addProperty("lastName", p.get("sureName"));
        }
        info.entrySet().forEach(e -> user.add(e.getKey(), e.getValue()));
        user.add("userCertInfo", info);
        String level = withFace ? "3" : "2";
        if (str(user.get("authLevel")).compareTo(level) < 0) user.addProperty("authLevel", level);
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
        return (century + yy) + yymmdd.substring(2, 6);
    }

    private static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
