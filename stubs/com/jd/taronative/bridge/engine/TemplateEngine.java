/*
 * Stand-in for the template engine's native core (JS runtime + DOM + Yoga layout behind
 * com.jd.taronative.bridge.TNBridge). It cannot run here, so this Java engine reads the bundle's
 * index.mpk as a plain JSON node tree, binds it to the card's data and drives the UIManager's
 * create/update/layout operations with a plain column/row layout.
 *
 * Template: {"root": node, "methods": {name: [action...]}, "onCreate": name}
 * Node: {"tag": "view|text|image|input|scroll|rich|lottie|list|swiper|custom", "text", "src", "ref",
 *        "onClick", "for": path, "if": path, "type"/"props" (custom), "attrs": {Silk attribute code:
 *        value} (e.g. list 80 orientation, swiper 93 index, lottie 61 json), "style": {...},
 *        "children": [...] (a list's items, a swiper's pages)}
 * Values may hold "{{path}}" bound to the data (inside "for": "item.x", "index").
 * Action: {"call": "bridge", "method": "module.method", "args": [...]} |
 *         {"call": "setData", "path": p, "value": v} | {"call": "reporter", "method": m, "args": [...]}
 *         A bridge call's return value is "{{result}}" to the actions after it.
 *         An arg {"fn": method} is a template function the host may call back.
 */
package com.jd.taronative.bridge.engine;

import android.graphics.Color;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TemplateEngine {

    private static final Pattern BINDING = Pattern.compile("\\{\\{\\s*([^}]+?)\\s*\\}\\}");

    private TemplateEngine() {
    }

    // ---- binding ----

    /**
     * The bound tree for the data, or null when the template has no root.
     */
    public static TemplateNode bind(JSONObject template, JSONObject data) {
        JSONObject root = template.optJSONObject("root");
        if (root == null) {
            return null;
        }
        List<TemplateNode> out = new ArrayList<>();
        bindNode(root, data, "r", out);
        return out.isEmpty() ? null : out.get(0);
    }

    private static void bindNode(JSONObject def, JSONObject scope, String key, List<TemplateNode> out) {
        String forPath = def.optString("for", "");
        if (!forPath.isEmpty()) {
            Object list = resolve(scope, forPath);
            if (list instanceof JSONArray) {
                JSONArray items = (JSONArray) list;
                for (int i = 0; i < items.length(); i++) {
                    JSONObject itemScope = copy(scope);
                    try {
                        itemScope.put("item", items.opt(i));
                        itemScope.put("index", i);
                    } catch (Exception ignore) {
                    }
                    bindOne(def, itemScope, key + "#" + i, out);
                }
            }
            return;
        }
        bindOne(def, scope, key, out);
    }

    private static void bindOne(JSONObject def, JSONObject scope, String key, List<TemplateNode> out) {
        String ifPath = def.optString("if", "");
        if (!ifPath.isEmpty() && !truthy(resolve(scope, ifPath))) {
            return;
        }
        TemplateNode node = new TemplateNode();
        node.key = key;
        node.scope = scope;
        node.tag = def.optString("tag", "view");
        node.text = def.has("text") ? interpolate(def.optString("text"), scope) : null;
        node.src = def.has("src") ? interpolate(def.optString("src"), scope) : null;
        node.ref = def.has("ref") ? interpolate(def.optString("ref"), scope) : null;
        node.onClick = def.optString("onClick", null);
        node.customType = def.optString("type", null);
        JSONObject props = def.optJSONObject("props");
        if (props != null) {
            node.customProps = bindObject(props, scope);
        }
        JSONObject attrs = def.optJSONObject("attrs");
        if (attrs != null) {
            node.attrs = bindObject(attrs, scope);
        }
        JSONObject style = def.optJSONObject("style");
        node.style = style != null ? bindObject(style, scope) : new JSONObject();
        JSONArray children = def.optJSONArray("children");
        if (children != null) {
            for (int i = 0; i < children.length(); i++) {
                JSONObject child = children.optJSONObject(i);
                if (child != null) {
                    bindNode(child, scope, key + "/" + i, node.children);
                }
            }
        }
        out.add(node);
    }

    private static JSONObject bindObject(JSONObject obj, JSONObject scope) {
        JSONObject result = new JSONObject();
        for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
            String k = it.next();
            Object v = obj.opt(k);
            try {
                result.put(k, bindValue(v, scope));
            } catch (Exception ignore) {
            }
        }
        return result;
    }

    /**
     * A string that is exactly one binding keeps the bound value's type.
     */
    public static Object bindValue(Object v, JSONObject scope) {
        if (v instanceof String) {
            String s = (String) v;
            Matcher m = BINDING.matcher(s);
            if (m.matches()) {
                Object r = resolve(scope, m.group(1));
                return r == null ? "" : r;
            }
            return interpolate(s, scope);
        }
        if (v instanceof JSONObject) {
            return bindObject((JSONObject) v, scope);
        }
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            JSONArray r = new JSONArray();
            for (int i = 0; i < a.length(); i++) {
                r.put(bindValue(a.opt(i), scope));
            }
            return r;
        }
        return v;
    }

    public static String interpolate(String s, JSONObject scope) {
        Matcher m = BINDING.matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Object r = resolve(scope, m.group(1));
            m.appendReplacement(sb, Matcher.quoteReplacement(r == null || r == JSONObject.NULL ? "" : String.valueOf(r)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * "a.b.0.c" through objects and arrays; null when any step is missing.
     */
    public static Object resolve(JSONObject scope, String path) {
        Object cur = scope;
        for (String part : path.trim().split("\\.")) {
            if (part.isEmpty()) {
                continue;
            }
            if (cur instanceof JSONObject) {
                cur = ((JSONObject) cur).opt(part);
            } else if (cur instanceof JSONArray) {
                try {
                    cur = ((JSONArray) cur).opt(Integer.parseInt(part));
                } catch (NumberFormatException e) {
                    return null;
                }
            } else {
                return null;
            }
            if (cur == null || cur == JSONObject.NULL) {
                return null;
            }
        }
        return cur;
    }

    private static boolean truthy(Object v) {
        if (v == null || v == JSONObject.NULL) return false;
        if (v instanceof Boolean) return (Boolean) v;
        if (v instanceof Number) return ((Number) v).doubleValue() != 0;
        if (v instanceof String) return !((String) v).isEmpty();
        if (v instanceof JSONArray) return ((JSONArray) v).length() > 0;
        return true;
    }

    private static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o, names(o));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static String[] names(JSONObject o) {
        List<String> list = new ArrayList<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) list.add(it.next());
        return list.toArray(new String[0]);
    }

    // ---- props for the Silk managers: {"1": styles, "2": attributes, "3": events} ----

    public static JSONObject props(TemplateNode node, float density, long clickEventId) {
        JSONObject props = new JSONObject();
        try {
            JSONObject styles = new JSONObject();
            JSONObject style = node.style;
            if (style.has("backgroundColor")) {
                styles.put("33", color(style.optString("backgroundColor")));
            }
            styles.put("31", style.optDouble("opacity", 1.0));
            if ("text".equals(node.tag) || "input".equals(node.tag) || "rich".equals(node.tag)) {
                styles.put("49", fontSizePx(style, density));
                styles.put("50", color(style.optString("color", "#000000")));
                if (style.has("fontWeight")) styles.put("51", style.optString("fontWeight"));
            }
            props.put("1", styles);

            JSONArray attrs = new JSONArray();
            if (node.text != null) attrs.put(TemplateNode.pair(1, node.text));
            if (node.src != null) attrs.put(TemplateNode.pair(1, node.src));
            if ("text".equals(node.tag) && style.has("maxLines")) {
                attrs.put(TemplateNode.pair(2, style.optInt("maxLines")));
            }
            if (node.ref != null && !node.ref.isEmpty()) {
                attrs.put(TemplateNode.pair(43, new JSONObject().put("id", node.ref).toString()));
            }
            if (node.customType != null) {
                attrs.put(TemplateNode.pair(38, node.customType));
                attrs.put(TemplateNode.pair(36, node.customProps != null ? node.customProps.toString() : "{}"));
            }
            if (node.attrs != null) {
                for (Iterator<String> it = node.attrs.keys(); it.hasNext(); ) {
                    String code = it.next();
                    attrs.put(TemplateNode.pair(Integer.parseInt(code), node.attrs.opt(code)));
                }
            }
            props.put("2", attrs);

            JSONArray events = new JSONArray();
            if (clickEventId > 0) events.put(TemplateNode.pair(9, clickEventId));
            props.put("3", events);
        } catch (Exception ignore) {
        }
        return props;
    }

    private static int color(String c) {
        try {
            return Color.parseColor(c);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    private static float fontSizePx(JSONObject style, float density) {
        return (float) style.optDouble("fontSize", 14) * density;
    }

    // ---- plain layout: columns (default) or rows, sizes in dp times density ----

    public static void layout(TemplateNode node, int availableWidth, float density) {
        measure(node, availableWidth, density);
        node.left = 0;
        node.top = 0;
    }

    private static int px(JSONObject style, String name, float density, int fallback) {
        return style.has(name) ? Math.round((float) style.optDouble(name, 0) * density) : fallback;
    }

    private static void measure(TemplateNode node, int available, float density) {
        JSONObject s = node.style;
        int padding = px(s, "padding", density, 0);
        node.paddingLeft = px(s, "paddingLeft", density, padding);
        node.paddingRight = px(s, "paddingRight", density, padding);
        node.paddingTop = px(s, "paddingTop", density, padding);
        node.paddingBottom = px(s, "paddingBottom", density, padding);
        int fixedW = px(s, "width", density, -1);
        int fixedH = px(s, "height", density, -1);
        int outerW = fixedW >= 0 ? fixedW : available;
        int innerW = Math.max(0, outerW - node.paddingLeft - node.paddingRight);

        if ("text".equals(node.tag) || "rich".equals(node.tag) || "input".equals(node.tag)) {
            TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
            paint.setTextSize(fontSizePx(s, density));
            String text = node.text == null ? "" : node.text;
            int textW = (int) Math.ceil(paint.measureText(text));
            int lineW = Math.max(1, Math.min(innerW, textW));
            StaticLayout layout;
            if (Build.VERSION.SDK_INT >= 23) {
                layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, lineW).build();
            } else {
                layout = new StaticLayout(text, paint, lineW, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            }
            node.width = fixedW >= 0 ? fixedW : lineW + node.paddingLeft + node.paddingRight;
            node.height = fixedH >= 0 ? fixedH : layout.getHeight() + node.paddingTop + node.paddingBottom;
            return;
        }

        boolean row = "row".equals(s.optString("flexDirection"));
        int x = node.paddingLeft;
        int y = node.paddingTop;
        int crossMax = 0;
        for (TemplateNode child : node.children) {
            int childAvailable = row ? Math.max(0, node.paddingLeft + innerW - x) : innerW;
            measure(child, childAvailable, density);
            int margin = px(child.style, "margin", density, 0);
            if (row) {
                child.left = x + margin;
                child.top = node.paddingTop + margin;
                x += child.width + 2 * margin;
                crossMax = Math.max(crossMax, child.height + 2 * margin);
            } else {
                child.left = node.paddingLeft + margin;
                child.top = y + margin;
                y += child.height + 2 * margin;
                crossMax = Math.max(crossMax, child.width + 2 * margin);
            }
        }
        int contentH = row ? crossMax : y - node.paddingTop;
        node.width = outerW;
        node.height = fixedH >= 0 ? fixedH : contentH + node.paddingTop + node.paddingBottom;
    }
}
