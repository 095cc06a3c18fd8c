/*
 * Collects one log line in a fluent style. create copies the module, id and version from the
 * template info, the chained setters fill in the state fields, and toString renders everything as
 * a JSON object. The timestamp is taken at that moment.
 */
package com.jd.taronative.litho.beans;

import org.json.JSONObject;

/**
 * One positive tracking log line of a render: template, state, sub-state and message.
 */
public class TNTrackingLogBean {
    /**
     * Every field starts empty, so with a null info or an unset step the key still appears,
     * holding "".
     */
    private String module = "";
    private String templateId = "";
    private String version = "";
    private String state = "";
    private String subState = "";
    private String message = "";

    public static TNTrackingLogBean create(TNTemplateInfo info) {
        TNTrackingLogBean bean = new TNTrackingLogBean();
        if (info != null) {
            bean.module = info.getModule();
            bean.templateId = info.getTemplateId();
            bean.version = info.getVersion();
        }
        return bean;
    }

    public TNTrackingLogBean state(String state) {
        this.state = state;
        return this;
    }

    public TNTrackingLogBean subState(String subState) {
        this.subState = subState;
        return this;
    }

    public TNTrackingLogBean message(String message) {
        this.message = message;
        return this;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("module", module);
            json.put("templateId", templateId);
            json.put("version", version);
            json.put("state", state);
            json.put("subState", subState);
            json.put("message", message);
            // The time is read on each toString, so two renders of the same bean carry different
            // times. A failed put is ignored, and whatever keys were already added are still
            // returned.
            json.put("currentTime", String.valueOf(System.currentTimeMillis()));
        } catch (Exception ignore) {
        }
        return json.toString();
    }
}
