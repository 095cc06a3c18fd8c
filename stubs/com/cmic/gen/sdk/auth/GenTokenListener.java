package com.cmic.gen.sdk.auth;

import org.json.JSONObject;

/** Stand-in for the carrier one-click SDK's result listener. */
public interface GenTokenListener {
    void onGetTokenComplete(int requestCode, JSONObject result);
}
