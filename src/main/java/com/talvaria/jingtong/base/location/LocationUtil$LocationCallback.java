/*
 * Declares a single callback that receives a location result as a JSONObject.
 */
package com.talvaria.jingtong.base.location;

import org.json.JSONObject;

public interface LocationUtil$LocationCallback {
    void onLocationSuccess(JSONObject jsonObject);

}
