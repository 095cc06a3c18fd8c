package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The push server of the push SDK (com.eldero.android.jms, manifest meta-data BASE_URL): the devices'
 * tokens with their vendor, the aliases bound to them (with the SM4-encrypted mobile and the MD5 of the
 * ID number the app sends), message clicks, notification switch states and touch states. A call comes
 * directly (POST /jms/{interfaceId}) or through the gateway (POST /jpaas/gateway/{interfaceId} with an
 * appId and a one-time sign from /jpaas/createSign); both answer {success, code, message[, data]}, the
 * gateway wrapped as {success, code, msg, data: "<that answer as JSON text>"}. In-app messages come from
 * stubs/data/push.json.
 */
public final class PushApi {
    /** Gateway codes: passed, bad request, sign refused. */
    static final int GATEWAY_OK = 200;
    static final int GATEWAY_BAD_REQUEST = 400;
    static final int GATEWAY_SIGN_REFUSED = 401;

    /** token -> the device's last report (deviceType, uniqueId, brand, alias, mobile, certNo, ...). */
    public static final Map<String, JsonObject> DEVICES = new ConcurrentHashMap<>();
    /** alias -> token. */
    public static final Map<String, String> ALIASES = new ConcurrentHashMap<>();
    /** Registration errors reported with an empty token. */
    public static final List<String> ERRORS = Collections.synchronizedList(new ArrayList<>());
    /** Reported clicks, as "msgId|pushType|equipmentType". */
    public static final List<String> CLICKS = Collections.synchronizedList(new ArrayList<>());
    /** userId -> "T"/"F". */
    public static final Map<String, String> NOTIFY_STATES = new ConcurrentHashMap<>();
    /** iid -> touch state reported last ("touchCode|state"). */
    public static final Map<String, String> TOUCH_STATES = new ConcurrentHashMap<>();
    /** sign -> "appId|interfaceId", each taken once. */
    private static final Map<String, String> SIGNS = new ConcurrentHashMap<>();

    private PushApi() {
    }

    static void register(BackendServer server) {
        server.on("/jpaas/createSign", req -> createSign(req.json()));
        server.onPrefix("/jpaas/gateway/", req -> gateway(req));
        server.onPrefix("/jms/", req -> BackendServer.Response.json(
                answer(req.path.substring("/jms/".length()), req.json())));
    }

    /** Forgets every device, alias and report (tests start from an empty server). */
    public static void reset() {
        DEVICES.clear();
        ALIASES.clear();
        ERRORS.clear();
        CLICKS.clear();
        NOTIFY_STATES.clear();
        TOUCH_STATES.clear();
        SIGNS.clear();
    }

    private static BackendServer.Response createSign(JsonObject body) {
        JsonObject out = new JsonObject();
        String appId = str(body, "appId");
        String interfaceId = str(body, "interfaceId");
        if (appId.isEmpty() || interfaceId.isEmpty()) {
            out.addProperty("success", false);
            out.addProperty("code", GATEWAY_BAD_REQUEST);
            out.addProperty("message", "appId and interfaceId are required");
            out.addProperty("total", 0);
            return BackendServer.Response.json(out);
        }
        String sign = UUID.randomUUID().toString().replace("-", "");
        SIGNS.put(sign, appId + "|" + interfaceId);
        JsonObject data = new JsonObject();
        data.addProperty("sign", sign);
        out.addProperty("success", true);
        out.addProperty("code", GATEWAY_OK);
        out.addProperty("message", "ok");
        out.add("data", data);
        out.addProperty("total", 1);
        return BackendServer.Response.json(out);
    }

    private static BackendServer.Response gateway(BackendServer.Request req) throws java.io.IOException {
        String interfaceId = req.path.substring("/jpaas/gateway/".length());
        String appId = req.header("appId");
        String sign = req.header("sign");
        JsonObject out = new JsonObject();
        String signedFor = sign == null ? null : SIGNS.remove(sign);
        if (signedFor == null || !signedFor.equals(appId + "|" + interfaceId)) {
            out.addProperty("success", false);
            out.addProperty("code", GATEWAY_SIGN_REFUSED);
            out.addProperty("msg", "sign refused");
            return BackendServer.Response.json(out);
        }
        out.addProperty("success", true);
        out.addProperty("code", GATEWAY_OK);
        out.addProperty("msg", "ok");
        out.addProperty("data", answer(interfaceId, req.json()).toString());
        return BackendServer.Response.json(out);
    }

    /** The push service's answer to one call. */
    static JsonObject answer(String interfaceId, JsonObject body) throws java.io.IOException {
        switch (interfaceId) {
            case "jms-sendToken-v2":
                return "delete".equals(str(body, "operate")) ? deleteToken(body) : sendToken(body);
            case "appcallbackweb": {
                String msgId = str(body, "msgId");
                if (msgId.isEmpty()) return result(false, 400, "msgId is required");
                CLICKS.add(msgId + "|" + str(body, "pushType") + "|" + str(body, "equipmentType"));
                return result(true, 0, "ok");
            }
            case "jms-notifyState": {
                String userId = str(body, "userId");
                String state = str(body, "notifyState");
                if (userId.isEmpty() || !(state.equals("T") || state.equals("F"))) {
                    return result(false, 400, "userId and notifyState T/F are required");
                }
                NOTIFY_STATES.put(userId, state);
                return result(true, 0, "ok");
            }
            case "jms-online":
                return str(body, "userId").isEmpty() ? result(false, 400, "userId is required") : result(true, 0, "ok");
            case "jms-pushWssMessage":
            case "jms-updateTouchState": {
                String iid = str(body, "iid");
                if (iid.isEmpty()) return result(false, 400, "iid is required");
                TOUCH_STATES.put(iid, str(body, "touchCode") + "|" + str(body, "state"));
                return result(true, 0, "ok");
            }
            case "jms-findMessage": {
                JsonObject out = result(true, 0, "ok");
                JsonElement messages = BackendServer.data("push.json").getAsJsonObject()
                        .getAsJsonObject("messages").get(str(body, "userId"));
                out.add("data", messages == null ? new JsonArray() : messages);
                return out;
            }
            default:
                return result(false, 404, "no such interface: " + interfaceId);
        }
    }

    private static JsonObject sendToken(JsonObject body) {
        String token = str(body, "token");
        if (token.isEmpty()) {
            ERRORS.add(str(body, "deviceType") + ": " + str(body, "errorMsg"));
            return result(false, 400, "token is required");
        }
        JsonObject device = body.deepCopy();
        String alias = str(body, "alias");
        if (!alias.isEmpty()) {
            ALIASES.put(alias, token);
        }
        DEVICES.put(token, device);
        return result(true, 0, "ok");
    }

    private static JsonObject deleteToken(JsonObject body) {
        String token = str(body, "token");
        if (DEVICES.remove(token) == null) return result(false, 404, "no such device");
        ALIASES.values().removeIf(token::equals);
        return result(true, 0, "ok");
    }

    private static JsonObject result(boolean success, int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
