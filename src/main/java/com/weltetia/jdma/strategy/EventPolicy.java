package com.weltetia.jdma.strategy;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The strategy config in force: {"version": "...", "closedEids": ["eid", ...]}. Events whose id is
 * listed are neither recorded nor sent.
 */
public final class EventPolicy {
    private static volatile String version = "";
    private static volatile Set<String> closedEids = Collections.emptySet();

    private EventPolicy() {
    }

    /** The config's version, "" when the JSON is not a strategy config. */
    public static String versionOf(String config) {
        try {
            return new JSONObject(config).optString("version");
        } catch (Exception e) {
            return "";
        }
    }

    /** Puts config in force; a config that does not parse leaves the previous one. */
    public static void apply(String config) {
        try {
            JSONObject json = new JSONObject(config);
            Set<String> closed = new HashSet<>();
            JSONArray eids = json.optJSONArray("closedEids");
            for (int i = 0; eids != null && i < eids.length(); i++) {
                closed.add(eids.optString(i));
            }
            closedEids = closed;
            version = json.optString("version");
        } catch (Exception ignored) {
        }
    }

    public static String getVersion() {
        return version;
    }

    public static boolean isReported(String eid) {
        return !closedEids.contains(eid);
    }

    /** Back to the built-in policy: every event reported. */
    public static void reset() {
        closedEids = Collections.emptySet();
        version = "";
    }
}
