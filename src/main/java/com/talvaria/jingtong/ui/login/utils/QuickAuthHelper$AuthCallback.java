/*
 * Callback interface with a single method that receives a result as a JSONObject.
 */
package com.talvaria.jingtong.ui.login.utils;

import org.json.JSONObject;

public interface QuickAuthHelper$AuthCallback {
    void onAuthResult(JSONObject result);
}
