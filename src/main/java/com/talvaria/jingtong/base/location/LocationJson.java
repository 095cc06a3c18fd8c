/*
 * Builds the success JSON that both location managers pass to onLocationSuccess from the fields of
 * a single fix.
 */
package com.talvaria.jingtong.base.location;

import org.json.JSONException;
import org.json.JSONObject;

/** The JSON a location manager hands to ILocationCallback.onLocationSuccess. */
final class LocationJson {
    private LocationJson() {
    }

    static JSONObject of(double latitude, double longitude, float accuracy, String coordinateType, String address,
                         String city, String district, String street, long time) {
        JSONObject json = new JSONObject();
        // JSONObject.put rejects a NaN or infinite number with JSONException, which ends the puts
        // at that key, so the returned object then holds only the keys before it.
        try {
            json.put("latitude", latitude);
            json.put("longitude", longitude);
            json.put("accuracy", accuracy);
            json.put("coordinateType", coordinateType);
            // Null strings become empty strings, so the address keys are still written when the
            // provider gave no address.
            json.put("address", address == null ? "" : address);
            json.put("city", city == null ? "" : city);
            json.put("district", district == null ? "" : district);
            json.put("street", street == null ? "" : street);
            json.put("time", time);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
