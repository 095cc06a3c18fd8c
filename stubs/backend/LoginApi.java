package backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The sign-in server of the natural-person login (LoginService and BiometricService): SMS codes it
 * sends (kept per mobile, checked once against what it issued, valid five minutes), logins by
 * SMS code, by the carrier's one-click token, by Alipay / JD authorisation codes and by the
 * social-security card's data token, fingerprint and gesture logins by the key it issued when they
 * were turned on, the user's info and mobile, binding the mobile to a certificate's account after a
 * face check, logout and unregister. Each login issues an access
 * token that identifies its user (the app sends it as "Authorization: Bearer ..."). Users live in
 * this server's state, keyed by their mobile (or by the third party's id until one is bound).
 */
public final class LoginApi {
    static final String BASE = "/api/user/external/";
    static final long CODE_VALIDITY = 5 * 60 * 1000L;
    static final int CODE_WRONG = 1001;
    static final int CODE_UNAUTHORIZED = 401;
    static final int CODE_BAD_REQUEST = 400;

    /** mobile -> "code|issuedAtMillis". */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    /** user key -> user. */
    public static final Map<String, JsonObject> USERS = new ConcurrentHashMap<>();
    /** access token -> user key. */
    public static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** biometric key -> user key. */
    public static final Map<String, String> BIOMETRIC_KEYS = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private LoginApi() {
    }

    static void register(BackendServer s) {
        s.on(BASE + "message/send-sms-code", req -> sendCode(req.json()));
        // The SMS gateway's outbox: what the phone of a mobile received last (the user reads the code there).
        s.on("/stub/sms/outbox", req -> {
            String code = sentCode(req.query.getOrDefault("mobile", ""));
            return code == null ? BackendServer.Response.text(404, "text/plain", "no SMS")
                    : BackendServer.Response.text(200, "text/plain", code);
        });
        s.on(BASE + "message/validate-sms-code", req -> {
            JsonObject b = req.json();
            return takeCode(str(b, "mobile"), str(b, "smsCode")) ? BackendServer.ok("valid")
                    : BackendServer.envelope(CODE_WRONG, "验证码错误或已失效", null);
        });
        s.on(BASE + "natural/login/sms-code", req -> {
            JsonObject b = req.json();
            String mobile = str(b, "mobile");
            if (!takeCode(mobile, str(b, "smsCode"))) return BackendServer.envelope(CODE_WRONG, "验证码错误或已失效", null);
            return login(userByMobile(mobile));
        });
        s.on(BASE + "natural/login/one-click", req -> {
            String token = str(req.json(), "token");
            if (!token.startsWith("carrier:") || token.length() != "carrier:".length() + 11) {
                return BackendServer.envelope(CODE_UNAUTHORIZED, "一键登录凭证无效", null);
            }
            return login(userByMobile(token.substring("carrier:".length())));
        });
        s.on(BASE + "natural/login/ali", req -> thirdParty("ali", str(req.json(), "authCode")));
        s.on(BASE + "natural/login/jd", req -> thirdParty("jd", str(req.json(), "code")));
        s.on(BASE + "natural/login/essc", req -> thirdParty("essc", str(req.json(), "dataToken")));
        s.on(BASE + "natural/login/biometric", req -> {
            String userKey = BIOMETRIC_KEYS.get(str(req.json(), "biometricKey"));
            if (userKey == null) return BackendServer.envelope(CODE_UNAUTHORIZED, "生物识别登录未开通", null);
            return login(USERS.get(userKey));
        });
        s.on(BASE + "natural/login/pre-biometric", req -> withUser(req, user -> {
            JsonObject data = new JsonObject();
            data.addProperty("nonce", UUID.randomUUID().toString());
            return BackendServer.ok(data);
        }));
        s.on(BASE + "natural/login/open-biometric", req -> withUser(req, user -> {
            String key = UUID.randomUUID().toString().replace("-", "");
            BIOMETRIC_KEYS.put(key, user.get("key").getAsString());
            JsonObject data = new JsonObject();
            data.addProperty("biometricKey", key);
            return BackendServer.ok(data);
        }));
        s.on(BASE + "natural/login/close-biometric", req -> withUser(req, user -> {
            BIOMETRIC_KEYS.remove(str(req.json(), "biometricKey"));
            return BackendServer.ok("closed");
        }));
        s.on(BASE + "natural/user/user-info", req -> withUser(req, BackendServer::ok));
        s.on(BASE + "natural/user/user-info-after-sync", req -> withUser(req, BackendServer::ok));
        s.on(BASE + "natural/user/update-user-mobile", req -> withUser(req, user -> {
            JsonObject b = req.json();
            String mobile = str(b, "mobile");
            if (!takeCode(mobile, str(b, "smsCode"))) return BackendServer.envelope(CODE_WRONG, "验证码错误或已失效", null);
            user.addProperty("mobile", mobile);
            return BackendServer.ok(mobile);
        }));
        s.on(BASE + "natural/login/supply-mobile", req -> supplyMobile(req.json()));
        s.on(BASE + "natural/login/net-id-supply-mobile", req -> supplyMobile(req.json()));
        s.on(BASE + "natural/login/logout", req -> {
            String token = token(req);
            if (token != null) TOKENS.remove(token);
            return BackendServer.ok("logout");
        });
        s.on(BASE + "natural/login/unregister", req -> withUser(req, user -> {
            unregister(token(req));
            return BackendServer.ok("unregistered");
        }));
    }

    /** Ends the account a token identifies: its user, every token and biometric key of it go. */
    static void unregister(String token) {
        String key = token == null ? null : TOKENS.get(token);
        if (key == null) return;
        USERS.remove(key);
        TOKENS.values().removeIf(key::equals);
        BIOMETRIC_KEYS.values().removeIf(key::equals);
    }

    /** The user the request's token identifies, or null. */
    static JsonObject user(BackendServer.Request req) {
        String token = token(req);
        String key = token == null ? null : TOKENS.get(token);
        return key == null ? null : USERS.get(key);
    }

    /** The code last sent to a mobile and not used yet (what the user reads in the SMS), or null. */
    public static String sentCode(String mobile) {
        String entry = CODES.get(mobile);
        return entry == null ? null : entry.substring(0, entry.indexOf('|'));
    }

    /** Forgets every code, user, token and key. */
    public static void reset() {
        CODES.clear();
        USERS.clear();
        TOKENS.clear();
        BIOMETRIC_KEYS.clear();
    }

    private static BackendServer.Response sendCode(JsonObject body) {
        String mobile = str(body, "mobile");
        if (!mobile.matches("1\\d{10}")) return BackendServer.envelope(CODE_BAD_REQUEST, "手机号格式错误", null);
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        CODES.put(mobile, code + "|" + System.currentTimeMillis());
        return BackendServer.ok(Boolean.TRUE);
    }

    /** Whether code is the one issued to mobile, unused and in time; a match uses it up. */
    static boolean takeCode(String mobile, String code) {
        String entry = CODES.get(mobile);
        if (entry == null || code.isEmpty()) return false;
        int bar = entry.indexOf('|');
        boolean inTime = System.currentTimeMillis() - Long.parseLong(entry.substring(bar + 1)) <= CODE_VALIDITY;
        if (!inTime || !entry.substring(0, bar).equals(code)) return false;
        return CODES.remove(mobile, entry);
    }

    /** A login without a mobile (loginId: its user's id) gets one with its code, then completes. */
    private static BackendServer.Response supplyMobile(JsonObject b) {
        String mobile = str(b, "mobile");
        String loginId = str(b, "loginId");
        JsonObject user = null;
        for (JsonObject u : USERS.values()) {
            if (u.get("userId").getAsString().equals(loginId)) user = u;
        }
        if (user == null) return BackendServer.envelope(CODE_BAD_REQUEST, "登录信息已失效", null);
        if (!takeCode(mobile, str(b, "smsCode"))) return BackendServer.envelope(CODE_WRONG, "验证码错误或已失效", null);
        user.addProperty("mobile", mobile);
        return login(user);
    }

    /**
     * The switch-card screen's binding after a passed face check: the logged-in user's mobile goes
     * to the certificate's account (the user of certUserMobile; without one, the logged-in user),
     * which logs in; the user that had the mobile ends, the account's old mobile no longer logs in.
     */
    static BackendServer.Response bindByFace(BackendServer.Request req, Map<String, String> p) throws Exception {
        if (!p.getOrDefault("face", "").contains("\"pass\"")) return BackendServer.envelope(1, "人脸比对失败", null);
        return withUser(req, user -> {
            String mobile = user.get("mobile").getAsString();
            if (mobile.isEmpty() || !mobile.equals(p.get("mobile"))) return BackendServer.envelope(CODE_BAD_REQUEST, "手机号不一致", null);
            JsonObject account = USERS.get("mobile:" + p.getOrDefault("certUserMobile", ""));
            if (account == null || account == user) return login(user);
            for (String key : new String[]{user.get("key").getAsString(), account.get("key").getAsString()}) {
                USERS.remove(key);
                TOKENS.values().removeIf(key::equals);
                BIOMETRIC_KEYS.values().removeIf(key::equals);
            }
            account.addProperty("key", "mobile:" + mobile);
            account.addProperty("mobile", mobile);
            USERS.put("mobile:" + mobile, account);
            return login(account);
        });
    }

    private static JsonObject userByMobile(String mobile) {
        return USERS.computeIfAbsent("mobile:" + mobile, key -> newUser(key, mobile));
    }

    private static BackendServer.Response thirdParty(String party, String code) {
        if (code.isEmpty()) return BackendServer.envelope(CODE_BAD_REQUEST, "授权码为空", null);
        return login(USERS.computeIfAbsent(party + ":" + code, key -> newUser(key, "")));
    }

    private static JsonObject newUser(String key, String mobile) {
        JsonObject u = new JsonObject();
        u.addProperty("key", key);
        u.addProperty("userId", UUID.randomUUID().toString().replace("-", ""));
        u.addProperty("mobile", mobile);
        u.addProperty("authLevel", "1");
        u.addProperty("loginType", key.substring(0, key.indexOf(':')));
        return u;
    }

    private static BackendServer.Response login(JsonObject user) {
        if (user == null) return BackendServer.envelope(CODE_UNAUTHORIZED, "用户不存在", null);
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, user.get("key").getAsString());
        JsonObject bean = new JsonObject();
        bean.addProperty("accessToken", token);
        bean.addProperty("accessTokenExpireIn", 7200);
        bean.addProperty("refreshToken", UUID.randomUUID().toString().replace("-", ""));
        bean.addProperty("refreshTokenExpireIn", 2592000);
        bean.addProperty("mobile", user.get("mobile").getAsString());
        bean.addProperty("loginId", user.get("userId").getAsString());
        return BackendServer.ok(bean);
    }

    private static String token(BackendServer.Request req) {
        String h = req.header("Authorization");
        if (h == null || !h.startsWith("Bearer ")) return null;
        return h.substring("Bearer ".length()).trim();
    }

    interface UserCall {
        BackendServer.Response handle(JsonObject user) throws Exception;
    }

    /** The call of the user the request's token identifies, or 401. */
    private static BackendServer.Response withUser(BackendServer.Request req, UserCall call) throws Exception {
        JsonObject user = user(req);
        if (user == null) return BackendServer.envelope(CODE_UNAUTHORIZED, "登录已失效，请重新登录", null);
        return call.handle(user);
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }
}
