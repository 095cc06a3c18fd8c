package com.megvii.lv5;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the SDK's tracking events (one JSON line each).
 */
public class LocationUtil {
    /** Name of the SDK written into the next events (set by the loading page). */
    public static String sdkName = "";
    /** Name of the module writing the next events (set by the detection page). */
    public static String moduleName = "";

    public static final class Holder {
        public static final LocationUtil INSTANCE = new LocationUtil();
    }

    public String buildEvent(String event, String token, int livenessType) {
        return build(sdkName.isEmpty() ? moduleName : sdkName, event, token, livenessType);
    }

    static String build(String module, String event, String token, int livenessType) {
        JSONObject json = new JSONObject();
        try {
            json.put("module", module);
            json.put("event", event);
            json.put("token", token);
            json.put("liveness_type", livenessType);
            json.put("time", System.currentTimeMillis());
        } catch (JSONException ignore) {
        }
        return json.toString();
    }
}
