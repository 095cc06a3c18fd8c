/*
 * Receives either a JSON location result or an error code with a message.
 */
package com.talvaria.jingtong.base.location;

import org.json.JSONObject;

public interface ILocationCallback {
    void onLocationSuccess(JSONObject jsonObject);

    void onLocationError(int code, String message);
}
