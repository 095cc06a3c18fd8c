/*
 * Stand-in for the template engine's native core (JS runtime + DOM + Yoga layout behind
 * com.jd.taronative.bridge.TNBridge). It cannot run here, so this Java engine reads the bundle's
 * index.mpk as a plain JSON node tree, binds it to the card's data and drives the UIManager's
 * create/update/layout operations with a plain column/row layout.
 */
package com.jd.taronative.bridge.engine;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of a bound template: its tag, the node path key (stable across renders), bound text /
 * src, styles, ref, event method, custom type and props, children, and the frame layout gives it.
 */
public class TemplateNode {
    public String key;
    public String tag;
    public String text;
    public String src;
    public String ref;
    public String onClick;
    public String customType;
    public JSONObject customProps;
    public JSONObject attrs;
    public JSONObject style;
    public JSONObject scope;
    public final List<TemplateNode> children = new ArrayList<>();

    public int id;
    public int left, top, width, height;
    public int paddingLeft, paddingTop, paddingRight, paddingBottom;

    /**
     * The Silk manager code of the tag: view 0, text 1, image 2, input 3, scroll 4, rich text 8,
     * lottie 9, list 10, custom 11, swiper 12.
     */
    public int viewCode() {
        switch (tag) {
            case "text":
                return 1;
            case "image":
                return 2;
            case "input":
                return 3;
            case "scroll":
                return 4;
            case "rich":
                return 8;
            case "lottie":
                return 9;
            case "list":
                return 10;
            case "swiper":
                return 12;
            case "custom":
                return 11;
            default:
                return 0;
        }
    }

    public static JSONArray pair(int code, Object value) {
        JSONArray a = new JSONArray();
        a.put(code);
        a.put(value);
        return a;
    }
}
