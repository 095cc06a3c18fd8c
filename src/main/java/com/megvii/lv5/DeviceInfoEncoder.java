/*
 * Turns a map of device facts into one JSON text: each info entry becomes a top-level key, the
 * caller's extras nest under "ext", and the timestamp goes under "ts".
 */
package com.megvii.lv5;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Encodes device facts (and the caller's extras) as one JSON text.
 */
public class DeviceInfoEncoder {
    public static String encode(Map<String, Object> info, Map<String, Object> ext, int timestamp) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> e : info.entrySet()) {
                json.put(e.getKey(), JSONObject.wrap(e.getValue()));
            }
            // A null or empty ext adds no "ext" key at all.
            if (ext != null && !ext.isEmpty()) {
                JSONObject extra = new JSONObject();
                for (Map.Entry<String, Object> e : ext.entrySet()) {
                    extra.put(e.getKey(), JSONObject.wrap(e.getValue()));
                }
                json.put("ext", extra);
            }
            // Put last, so "ts" replaces an info entry that has the same key.
            json.put("ts", timestamp);
        } catch (JSONException e) {
            // Any JSONException, such as a NaN or infinite number, makes the whole result null
            // rather than a partial text.
            return null;
        }
        return json.toString();
    }
}
