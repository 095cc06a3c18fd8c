package com.megvii.lv5;

import org.json.JSONObject;

/**
 * Host of a detection started through UnifyInfo: receives the server configuration and the result.
 */
public interface LivenessEngine {
    void onServerConfig(JSONObject config);

    void onResult(int code, String message, String token, byte[] data);
}
