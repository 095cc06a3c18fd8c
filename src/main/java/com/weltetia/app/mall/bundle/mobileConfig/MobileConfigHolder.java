package com.weltetia.app.mall.bundle.mobileConfig;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The remote switches in force: the gateway's basic config as key/value pairs, and the switch
 * flag ("1" turns the gateway updates off).
 */
public final class MobileConfigHolder {
    private static final MobileConfigHolder INSTANCE = new MobileConfigHolder();
    public volatile String switchFlag = "0";
    private volatile Map<String, String> basicConfig = Collections.emptyMap();
    private volatile String basicConfigJson = "";

    private MobileConfigHolder() {
    }

    public static MobileConfigHolder getInstance() {
        return INSTANCE;
    }

    /** Puts a basic config JSON object in force; one that does not parse leaves the previous. */
    public void setBasicConfig(String json) {
        try {
            JSONObject o = new JSONObject(json);
            Map<String, String> m = new HashMap<>();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                m.put(k, o.optString(k));
            }
            basicConfig = m;
            basicConfigJson = json;
        } catch (Exception ignored) {
        }
    }

    public String getBasicConfigJson() {
        return basicConfigJson;
    }

    /** The switch's value, or defaultValue when the config does not name it. */
    public String getValue(String key, String defaultValue) {
        String v = basicConfig.get(key);
        return v == null ? defaultValue : v;
    }
}
