package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * The sign-in server of the legal-person login (LoginLegalService): image captchas it issues (kept
 * per key, checked once), logins by account, password and captcha (accounts from
 * stubs/data/legal.json), the institution roles of the signed-in natural person (by mobile, "*"
 * for any other) and the institution token for one of them, e-business-licence QR codes it issues
 * and the licence login on one of them, the legal user's info for a legal token (sent as the
 * "legalToken" header) and logout. Each login issues a legal token naming its enterprise.
 */
public final class LegalApi {
    static final String BASE = "/api/user/external/";
    static final int CODE_WRONG = 1001;
    static final int CODE_UNAUTHORIZED = 401;
    static final int CODE_BAD_REQUEST = 400;
    static final String CAPTCHA_CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";

    /** captcha key -> code. */
    private static final Map<String, String> CAPTCHAS = new ConcurrentHashMap<>();
    /** legal token -> legal user. */
    public static final Map<String, JsonObject> LEGAL_TOKENS = new ConcurrentHashMap<>();
    /** QR id -> "waiting" until a licence login uses it. */
    private static final Map<String, String> QR_CODES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private LegalApi() {
    }

    static void register(BackendServer s) {
        s.on(BASE + "legal/login/code", req -> captcha());
        // The captcha image's text (what the user reads off the picture).
        s.on("/stub/legal/captcha", req -> {
            String code = CAPTCHAS.get(req.query.getOrDefault("key", ""));
            return code == null ? BackendServer.Response.text(404, "text/plain", "no captcha")
                    : BackendServer.Response.text(200, "text/plain", code);
        });
        s.on(BASE + "legal/login/password-captcha", req -> passwordLogin(req.json()));
        s.on(BASE + "natural/login/getInstitutionRoles", req -> withNatural(req, mobile -> {
            JsonObject data = new JsonObject();
            data.addProperty("countdown", legal().get("countdown").getAsInt());
            JsonArray list = new JsonArray();
            for (JsonElement role : roles(mobile)) {
                JsonObject r = role.getAsJsonObject().deepCopy();
                JsonObject ent = enterprise(str(r, "uniscid"));
                r.addProperty("entName", ent == null ? "" : str(ent, "entName"));
                list.add(r);
            }
            data.add("institutionRoleList", list);
            return BackendServer.ok(data);
        }));
        s.on(BASE + "natural/login/getInstitutionToken", req -> withNatural(req, mobile -> {
            JsonObject b = req.json();
            String uniscid = str(b, "uniscid");
            for (JsonElement role : roles(mobile)) {
                JsonObject r = role.getAsJsonObject();
                if (str(r, "uniscid").equals(uniscid) && str(r, "operType").equals(str(b, "operType"))) {
                    return login(uniscid, mobile, 2);
                }
            }
            return BackendServer.envelope(CODE_UNAUTHORIZED, "您没有该机构的登录权限", null);
        }));
        s.on(BASE + "legal/login/license/qr-info", req -> qrInfo());
        s.on(BASE + "legal/login/license", req -> {
            JsonObject b = req.json();
            String qrid = str(b, "qrid");
            if (!QR_CODES.remove(qrid, "waiting")) return BackendServer.envelope(CODE_BAD_REQUEST, "二维码已失效，请重新获取", null);
            JsonObject ent = enterprise(str(b, "uniscid"));
            if (ent == null) return BackendServer.envelope(CODE_UNAUTHORIZED, "未查询到电子营业执照", null);
            return login(str(ent, "uniscid"), str(ent, "legalName"), 3);
        });
        s.on(BASE + "legal/user/info", req -> {
            JsonObject user = LEGAL_TOKENS.get(String.valueOf(req.header("legalToken")));
            return user == null ? BackendServer.envelope(CODE_UNAUTHORIZED, "法人登录已失效", null) : BackendServer.ok(user);
        });
        s.on(BASE + "legal/login/logout", req -> {
            String token = req.header("legalToken");
            if (token != null) LEGAL_TOKENS.remove(token);
            return BackendServer.ok("logout");
        });
    }

    /** Forgets every captcha, legal token and QR code. */
    public static void reset() {
        CAPTCHAS.clear();
        LEGAL_TOKENS.clear();
        QR_CODES.clear();
    }

    /** The captcha text issued under key (what the user reads off the image), or null. */
    public static String captchaCode(String key) {
        return CAPTCHAS.get(key);
    }

    private static BackendServer.Response captcha() throws IOException {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) code.append(CAPTCHA_CHARS.charAt(RANDOM.nextInt(CAPTCHA_CHARS.length())));
        String key = UUID.randomUUID().toString().replace("-", "");
        CAPTCHAS.put(key, code.toString());
        JsonObject data = new JsonObject();
        data.addProperty("captchaKey", key);
        data.addProperty("captchaImage", image(code.toString()));
        return BackendServer.ok(data);
    }

    /** The code drawn on a small PNG, Base64. */
    private static String image(String code) throws IOException {
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
        g.drawString(code, 18, 28);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static BackendServer.Response passwordLogin(JsonObject b) throws IOException {
        String expected = CAPTCHAS.remove(str(b, "captchaKey"));
        if (expected == null || !expected.equalsIgnoreCase(str(b, "captcha"))) {
            return BackendServer.envelope(CODE_WRONG, "图形验证码错误，请重新输入", null);
        }
        for (JsonElement e : legal().getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "account").equals(str(b, "account"))) {
                if (!str(a, "password").equals(str(b, "password"))) break;
                return login(str(a, "uniscid"), str(a, "userName"), 1);
            }
        }
        return BackendServer.envelope(CODE_UNAUTHORIZED, "账号或密码错误", null);
    }

    private static BackendServer.Response qrInfo() throws IOException {
        JsonObject ebl = legal().getAsJsonObject("ebl");
        String qrid = UUID.randomUUID().toString().replace("-", "");
        QR_CODES.put(qrid, "waiting");
        JsonObject header = new JsonObject();
        header.addProperty("syscode", str(ebl, "syscode"));
        header.addProperty("errorCode", "0");
        header.addProperty("errorInfo", "成功");
        header.addProperty("businesstype", str(ebl, "businesstype"));
        header.addProperty("version", str(ebl, "version"));
        JsonObject content = new JsonObject();
        content.addProperty("qrid", qrid);
        content.addProperty("qrtype", "login");
        content.addProperty("opertime", String.valueOf(System.currentTimeMillis()));
        content.addProperty("querycount", str(ebl, "querycount"));
        content.addProperty("queryinterval", str(ebl, "queryinterval"));
        JsonObject data = new JsonObject();
        data.add("message_header", header);
        data.add("message_content", content);
        return BackendServer.ok(data);
    }

    /** Issues a legal token for the enterprise; loginType 1 account, 2 institution, 3 licence. */
    private static BackendServer.Response login(String uniscid, String userName, int loginType) throws IOException {
        JsonObject ent = enterprise(uniscid);
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject user = new JsonObject();
        user.addProperty("userId", uniscid + "-" + loginType);
        user.addProperty("userName", userName);
        user.addProperty("loginType", loginType);
        user.addProperty("unionCode", uniscid);
        user.addProperty("orgName", ent == null ? "" : str(ent, "entName"));
        user.addProperty("uniqueId", UUID.nameUUIDFromBytes(uniscid.getBytes()).toString());
        LEGAL_TOKENS.put(token, user);
        JsonObject bean = new JsonObject();
        bean.addProperty("accessToken", token);
        bean.addProperty("accessTokenExpireIn", 7200);
        return BackendServer.ok(bean);
    }

    private static JsonArray roles(String mobile) throws IOException {
        JsonObject roles = legal().getAsJsonObject("roles");
        return roles.has(mobile) ? roles.getAsJsonArray(mobile) : roles.getAsJsonArray("*");
    }

    private static JsonObject enterprise(String uniscid) throws IOException {
        for (JsonElement e : legal().getAsJsonArray("enterprises")) {
            if (str(e.getAsJsonObject(), "uniscid").equals(uniscid)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject legal() throws IOException {
        return BackendServer.data("legal.json").getAsJsonObject();
    }

    /** The natural person signed in by the Bearer token (LoginApi's), by mobile. */
    private static BackendServer.Response withNatural(BackendServer.Request req, NaturalCall call) throws Exception {
        String h = req.header("Authorization");
        String key = h == null || !h.startsWith("Bearer ") ? null : LoginApi.TOKENS.get(h.substring("Bearer ".length()).trim());
        JsonObject user = key == null ? null : LoginApi.USERS.get(key);
        if (user == null) return BackendServer.envelope(CODE_UNAUTHORIZED, "请先登录", null);
        return call.handle(user.get("mobile").getAsString());
    }

    interface NaturalCall {
        BackendServer.Response handle(String mobile) throws Exception;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
