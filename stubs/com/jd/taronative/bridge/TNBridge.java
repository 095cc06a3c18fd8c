/*
 * Stand-in for the template engine's native core behind TNBridge (the JNI bridge to the JS
 * runtime, DOM and Yoga layout in libtaro_native_bridge). It cannot run here: this Java class
 * keeps the members the SDK calls and renders with engine/TemplateEngine, which reads the
 * bundle's index.mpk as a plain JSON node tree bound to the card's data, and drives the
 * UIManager's create/update/layout operations with a plain layout. Template methods run the
 * template's declared actions (bridge calls, data changes, reporter calls).
 */
package com.jd.taronative.bridge;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.jd.silk.base.queue.TNConcurrentTaskQueue;
import com.jd.silk.base.queue.TNMainThreadQueue;
import com.jd.taronative.api.TNValue;
import com.jd.taronative.api.interfaces.LoadCallback;
import com.jd.taronative.base.TNContext;
import com.jd.taronative.bridge.engine.TemplateEngine;
import com.jd.taronative.bridge.engine.TemplateNode;
import com.jd.taronative.utils.ErrorReporter;
import com.jd.taronative.utils.TNLogger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import W6.UIManager;

public class TNBridge {

    // ---- process-wide engine state ----

    public static final AtomicBoolean isSetGlobal = new AtomicBoolean(false);
    private static volatile JSONObject globalEnv = new JSONObject();
    private static volatile float density = 1f;
    private static volatile boolean logStatus;
    private static final Map<String, JSONObject> templates = new ConcurrentHashMap<>();
    private static final Map<String, String> templatePaths = new ConcurrentHashMap<>();
    private static final AtomicInteger nodeIds = new AtomicInteger(0);
    private static final AtomicLong eventIds = new AtomicLong(0);
    private static final AtomicInteger functionIds = new AtomicInteger(0);

    /**
     * The engine's library would be loaded here; the stand-in has none.
     */
    public static void load() {
    }

    public static void setLogStatus(boolean status) {
        logStatus = status;
    }

    public static void setEnv(JSONObject env, double pixelRatio) {
        globalEnv = env;
        density = pixelRatio > 0 ? (float) pixelRatio : 1f;
        isSetGlobal.set(true);
    }

    public static float density() {
        return density;
    }

    public static boolean checkTemplateStatus(String templateId) {
        return templateId != null && templates.containsKey(templateId);
    }

    public static boolean checkNewTemplateStatus(String templateId) {
        return checkTemplateStatus(templateId);
    }

    public static void setTemplatePath(String templateId, String path) {
        if (templateId != null && path != null) templatePaths.put(templateId, path);
    }

    public static String getTemplatePath(String templateId) {
        return templateId == null ? null : templatePaths.get(templateId);
    }

    /**
     * Parses the bundle's compiled template (here: JSON text) and keeps it by id for later cards.
     */
    public static TNBridge createBridge(String templateId, byte[] bytecode, boolean useJson, INativeCall nativeCall, long pageHandle) {
        JSONObject template;
        try {
            template = new JSONObject(new String(bytecode, StandardCharsets.UTF_8));
        } catch (Exception e) {
            TNLogger.error("TNBridge: template is not readable: ", templateId);
            return null;
        }
        templates.put(templateId, template);
        return new TNBridge(templateId, template, nativeCall, pageHandle);
    }

    public static TNBridge createBridgeUseCache(String templateId, boolean useJson, INativeCall nativeCall, long pageHandle) {
        JSONObject template = templates.get(templateId);
        return template == null ? null : new TNBridge(templateId, template, nativeCall, pageHandle);
    }

    public static TNBridge createLiveBridge(String name, String template, INativeCall nativeCall, long pageHandle) {
        return createBridge(name, template.getBytes(StandardCharsets.UTF_8), true, nativeCall, pageHandle);
    }

    // ---- one card ----

    public UIManager uiManager;
    public TNConcurrentTaskQueue renderQueue;
    public TNConcurrentTaskQueue elementQueue;
    public TNMainThreadQueue mainQueue;
    public String templateId;

    private final JSONObject template;
    private final INativeCall nativeCall;
    private final long pageHandle;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);
    /** The last render failed: a later getRootView is answered at once, as the failure was. */
    private volatile boolean renderFailed;
    private final Object renderLock = new Object();
    private JSONObject data = new JSONObject();
    private JSONObject environment = new JSONObject();
    private String extraJson;
    private String languageJson;
    private TemplateNode lastTree;
    private final Map<String, Integer> idsByKey = new HashMap<>();
    private final Map<Long, TemplateNode> clickHandlers = new ConcurrentHashMap<>();
    private final Map<Integer, String> functions = new ConcurrentHashMap<>();
    private final Map<String, Integer> viewCodes = new HashMap<>();
    private boolean blockStrategy;
    private Object firstFrameWrapper;

    private TNBridge(String templateId, JSONObject template, INativeCall nativeCall, long pageHandle) {
        this.templateId = templateId;
        this.template = template;
        this.nativeCall = nativeCall;
        this.pageHandle = pageHandle;
        TNPageEngine.attach(pageHandle, this);
    }

    public String getTemplateId() {
        return templateId;
    }

    public JSONObject getTemplate() {
        return template;
    }

    public void setExtraJson(String extra) {
        this.extraJson = extra;
    }

    public void setLanguageJson(String language) {
        this.languageJson = language;
    }

    public void setEnvironment(String env) {
        try {
            environment = new JSONObject(env);
        } catch (Exception ignore) {
        }
    }

    public void setBlockStrategy(boolean block) {
        this.blockStrategy = block;
    }

    public void setFirstFrameWrapper(Object wrapper) {
        this.firstFrameWrapper = wrapper;
    }

    public void notifyGetRootView() {
        UIManager manager = uiManager;
        if (renderFailed && manager != null) manager.commit(null);
    }

    public void notifyGetFirstFrameStart() {
    }

    /**
     * The card shows its first frame: later renders go through the UI task queue.
     */
    public void notifyGetFirstFrameFinish() {
        UIManager manager = uiManager;
        if (manager != null) manager.onFirstFrameShown();
    }

    // ---- builds ----

    private static JSONObject parseData(String data) {
        try {
            return data == null || data.isEmpty() ? new JSONObject() : new JSONObject(data);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private int screenWidthPx() {
        double w = environment.optDouble("containerWidth", -1);
        if (w <= 0) w = environment.optDouble("screenWidth", -1);
        if (w <= 0) w = globalEnv.optDouble("screenWidth", -1);
        if (w <= 0) {
            Activity activity = nativeCall instanceof TNContext ? ((TNContext) nativeCall).weak == null ? null : ((TNContext) nativeCall).weak.get() : null;
            DisplayMetrics dm = activity != null ? activity.getResources().getDisplayMetrics() : android.content.res.Resources.getSystem().getDisplayMetrics();
            w = dm.widthPixels;
        }
        return (int) w;
    }

    /**
     * Old architecture: the bound tree as an operation list [ops, rootId, {}, pageConfig].
     */
    public Object build(String data, String env) {
        setEnvironment(env);
        synchronized (renderLock) {
            this.data = parseData(data);
            TemplateNode root = TemplateEngine.bind(template, this.data);
            JSONArray result = new JSONArray();
            JSONArray ops = new JSONArray();
            int rootId = -1;
            if (root != null) {
                TemplateEngine.layout(root, screenWidthPx(), density);
                assignIds(root, new HashSet<>());
                rootId = root.id;
                appendOps(root, ops);
            }
            result.put(ops);
            result.put(rootId);
            result.put(new JSONObject());
            result.put(pageConfig());
            return result.toString();
        }
    }

    public Object dealWithTrack(String data, String env, String tracking) {
        return build(data, env);
    }

    public void buildAsync(final String data, final String env) {
        Runnable task = () -> {
            Object result = build(data, env);
            callHost("data", "updateJSONStr", result);
        };
        if (elementQueue == null || !elementQueue.postTask(task)) {
            new Thread(task, "TNBuildAsync").start();
        }
    }

    private JSONArray pageConfig() {
        JSONArray config = new JSONArray();
        String onCreate = template.optString("onCreate", "");
        if (!onCreate.isEmpty()) {
            long id = eventIds.incrementAndGet();
            TemplateNode handler = new TemplateNode();
            handler.onClick = onCreate;
            handler.scope = data;
            clickHandlers.put(id, handler);
            config.put(TemplateNode.pair(45, id));
        }
        return config;
    }

    private void appendOps(TemplateNode node, JSONArray ops) {
        JSONArray op = new JSONArray();
        op.put(1);
        op.put(node.id);
        op.put(node.viewCode());
        op.put(TemplateEngine.props(node, density, clickIdFor(node)));
        op.put(new JSONArray().put(node.left).put(node.top).put(node.width).put(node.height));
        ops.put(op);
        for (TemplateNode child : node.children) {
            appendOps(child, ops);
        }
    }

    /**
     * New architecture: binds and lays out on the element thread, then records the view
     * operations and commits them to the card's UIManager. A load callback registered under
     * map["callbackId"] is told once the batch is on screen, unless the card takes it itself
     * (the first frame, callback "1"); a failed render tells it at once.
     */
    public void postBuild(final String data, final String env, final String traceId, final Map<String, String> map) {
        final String callbackId = map == null ? null : map.get("callbackId");
        Runnable task = () -> {
            // the engine reports a failed build; it never takes its thread down with it
            try {
                render(data, env, callbackId);
            } catch (RuntimeException e) {
                TNLogger.error("TNBridge: build failed: ", String.valueOf(e));
                failCallback(callbackId, 16, String.valueOf(e));
            }
        };
        if (elementQueue == null || !elementQueue.postTask(task)) {
            task.run();
        }
    }

    private void render(String dataStr, String env, final String callbackId) {
        if (destroyed.get()) return;
        final UIManager manager = uiManager;
        if (env != null) setEnvironment(env);
        synchronized (renderLock) {
            if (dataStr != null) {
                this.data = parseData(dataStr);
            }
            TemplateNode root = TemplateEngine.bind(template, this.data);
            if (root == null || manager == null) {
                failCallback(callbackId, 16, "template has no root");
                return;
            }
            TemplateEngine.layout(root, screenWidthPx(), density);
            Set<String> alive = new HashSet<>();
            Set<Integer> existing = new HashSet<>(idsByKey.values());
            assignIds(root, alive);
            emit(manager, root, existing);
            for (Iterator<Map.Entry<String, Integer>> it = idsByKey.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, Integer> e = it.next();
                if (!alive.contains(e.getKey())) {
                    manager.removeView(e.getValue());
                    viewCodes.remove(e.getKey());
                    it.remove();
                }
            }
            manager.setRoot(root.id);
            lastTree = root;
            renderFailed = false;
            boolean firstFrame = "1".equals(callbackId);
            manager.commit(firstFrame || callbackId == null ? null : () -> succeedCallback(callbackId));
        }
        if (nativeCall instanceof TNContext) {
            ((TNContext) nativeCall).viewTreeBuildFinish();
        }
    }

    private void assignIds(TemplateNode node, Set<String> alive) {
        Integer id = idsByKey.get(node.key);
        String codeKey = node.key;
        Integer oldCode = viewCodes.get(codeKey);
        if (id == null || (oldCode != null && oldCode != node.viewCode())) {
            id = nodeIds.incrementAndGet();
            idsByKey.put(node.key, id);
        }
        node.id = id;
        alive.add(node.key);
        for (TemplateNode child : node.children) {
            assignIds(child, alive);
        }
    }

    private void emit(UIManager manager, TemplateNode node, Set<Integer> existing) {
        JSONObject props = TemplateEngine.props(node, density, clickIdFor(node));
        Integer oldCode = viewCodes.get(node.key);
        if (existing.contains(node.id) && oldCode != null && oldCode == node.viewCode()) {
            manager.updateView(node.id, props);
        } else {
            manager.createView(node.id, node.viewCode(), props);
            viewCodes.put(node.key, node.viewCode());
        }
        int[] childIds = new int[node.children.size()];
        for (int i = 0; i < node.children.size(); i++) {
            TemplateNode child = node.children.get(i);
            emit(manager, child, existing);
            childIds[i] = child.id;
        }
        manager.setChildren(node.id, childIds);
        manager.updateLayout(node.id, node.width, node.height, node.left, node.top,
                node.paddingLeft, node.paddingTop, node.paddingRight, node.paddingBottom);
    }

    private long clickIdFor(TemplateNode node) {
        if (node.onClick == null || node.onClick.isEmpty()) return -1;
        long id = eventIds.incrementAndGet();
        clickHandlers.put(id, node);
        return id;
    }

    private void succeedCallback(String callbackId) {
        if (nativeCall instanceof TNContext) {
            LoadCallback cb = ((TNContext) nativeCall).getCallbackMap().remove(callbackId);
            if (cb != null) cb.onSuccess();
        }
    }

    /**
     * A failed render is reported and told to its load callback at once; an empty batch ends the
     * wait of a first frame's getRootView.
     */
    private void failCallback(String callbackId, int code, String msg) {
        renderFailed = true;
        if (nativeCall instanceof TNContext) {
            ErrorReporter.reportMessage((TNContext) nativeCall, code, "buildError", msg);
            LoadCallback cb = callbackId == null ? null : ((TNContext) nativeCall).getCallbackMap().remove(callbackId);
            if (cb != null) cb.onFail(LoadCallback.ErrorInfo.Companion.create(code, msg));
        }
        UIManager manager = uiManager;
        if (manager != null) manager.commit(null);
    }

    /**
     * Lays the last tree out again (container size or environment changed).
     */
    public void requestLayout() {
        if (lastTree != null) {
            postBuild(null, null, null, null);
        }
    }

    public void refreshWithoutBuild() {
        requestLayout();
    }

    // ---- events and methods ----

    public void runEvent(int eventId, Object param, TNContext context) {
        runHandler(eventId, param);
    }

    public void postEvent(final long eventId, final Object param, TNContext context) {
        Runnable task = () -> runHandler(eventId, param);
        if (elementQueue == null || !elementQueue.postTask(task)) {
            task.run();
        }
    }

    private void runHandler(long eventId, Object param) {
        TemplateNode node = clickHandlers.get(eventId);
        if (node == null) return;
        runMethod(node.onClick, param == null ? new JSONArray() : new JSONArray().put(param), node.scope);
    }

    /**
     * Runs a template method with its arguments; unknown methods report false.
     */
    public boolean runMethod(String name, JSONArray args, JSONObject scope) {
        JSONObject methods = template.optJSONObject("methods");
        JSONArray actions = methods == null ? null : methods.optJSONArray(name);
        if (actions == null) {
            TNLogger.warn("TNBridge: no template method ", name);
            return false;
        }
        JSONObject local = new JSONObject();
        try {
            JSONObject base = scope != null ? scope : data;
            for (Iterator<String> it = base.keys(); it.hasNext(); ) {
                String k = it.next();
                local.put(k, base.opt(k));
            }
            local.put("args", args);
        } catch (Exception ignore) {
        }
        boolean dataChanged = false;
        for (int i = 0; i < actions.length(); i++) {
            JSONObject action = actions.optJSONObject(i);
            if (action == null) continue;
            String call = action.optString("call");
            switch (call) {
                case "bridge":
                case "reporter": {
                    JSONArray rawArgs = action.optJSONArray("args");
                    List<Object> values = new ArrayList<>();
                    if (rawArgs != null) {
                        for (int k = 0; k < rawArgs.length(); k++) {
                            Object raw = rawArgs.opt(k);
                            if (raw instanceof JSONObject && ((JSONObject) raw).has("fn")) {
                                int fid = functionIds.incrementAndGet();
                                functions.put(fid, ((JSONObject) raw).optString("fn"));
                                values.add(TNValue.function(fid));
                            } else {
                                values.add(TemplateEngine.bindValue(raw, local));
                            }
                        }
                    }
                    if ("bridge".equals(call)) {
                        TNValue[] tnArgs = new TNValue[values.size()];
                        for (int k = 0; k < tnArgs.length; k++) tnArgs[k] = TNValue.of(values.get(k));
                        Object result = callHost("bridge", action.optString("method"), (Object[]) tnArgs);
                        try {
                            local.put("result", result instanceof TNValue ? ((TNValue) result).toPlain() : result);
                        } catch (Exception ignore) {
                        }
                    } else {
                        String[] strArgs = new String[values.size()];
                        for (int k = 0; k < strArgs.length; k++) strArgs[k] = String.valueOf(values.get(k));
                        callHost("reporter", action.optString("method"), (Object[]) strArgs);
                    }
                    break;
                }
                case "setData": {
                    synchronized (renderLock) {
                        try {
                            Object value = TemplateEngine.bindValue(action.opt("value"), local);
                            String path = action.optString("path");
                            JSONObject target = data;
                            String[] parts = path.split("\\.");
                            for (int k = 0; k < parts.length - 1; k++) {
                                JSONObject next = target.optJSONObject(parts[k]);
                                if (next == null) {
                                    next = new JSONObject();
                                    target.put(parts[k], next);
                                }
                                target = next;
                            }
                            target.put(parts[parts.length - 1], value);
                            dataChanged = true;
                        } catch (Exception e) {
                            TNLogger.warn("TNBridge: setData failed ", e);
                        }
                    }
                    break;
                }
                default:
                    TNLogger.warn("TNBridge: unknown action ", call);
            }
        }
        if (dataChanged && uiManager != null) {
            render(null, null, null);
        }
        return true;
    }

    private Object callHost(String module, String method, Object... args) {
        INativeCall target = nativeCall;
        if (target == null || destroyed.get()) return null;
        try {
            return target.call(module, method, args);
        } catch (Exception e) {
            TNLogger.logError("TNBridge host call failed ", module, ".", method, e);
            return null;
        }
    }

    /**
     * The host calls a template function it was handed (a bridge callback).
     */
    public Object call(int functionId, TNValue... params) {
        String method = functions.get(functionId);
        if (method == null) return null;
        JSONArray args = new JSONArray();
        for (TNValue v : params) {
            try {
                args.put(v.toPlain());
            } catch (Exception e) {
                args.put(v.getStringValue());
            }
        }
        runMethod(method, args, null);
        return null;
    }

    public Object callNew(int functionId, TNContext context, Object... params) {
        TNValue[] values = new TNValue[params.length];
        for (int i = 0; i < params.length; i++) values[i] = TNValue.of(params[i]);
        return call(functionId, values);
    }

    /**
     * executeJSMethod: runs the method, then reports "0" (or "404" for an unknown method) to the
     * context's result module under the call id.
     */
    public void cardExecute(final String methodName, final int callbackId, int offsetY, int currentPosition,
                            TNContext context, Object... params) {
        final JSONArray args = new JSONArray();
        for (Object p : params) args.put(p);
        Runnable task = () -> {
            boolean found = runMethod(methodName, args, null);
            callHost("jsResultModule", String.valueOf(callbackId), found ? "0" : "404",
                    found ? "" : "method not found: " + methodName);
        };
        if (elementQueue == null || !elementQueue.postTask(task)) {
            task.run();
        }
    }

    /**
     * A page broadcast or lifecycle event reaches the card's method of that name, if any.
     */
    void pageMethod(String method, JSONArray args) {
        JSONObject methods = template.optJSONObject("methods");
        if (methods != null && methods.has(method)) {
            Runnable task = () -> runMethod(method, args, null);
            if (elementQueue == null || !elementQueue.postTask(task)) {
                task.run();
            }
        }
    }

    // ---- lists (old architecture) and live reload: nothing to fetch or connect here ----

    public void fetchRecyclerItems(int start, int end) {
    }

    public String recyclerMoreItem(Integer virtualId, int pageIndex) {
        return null;
    }

    public void liveConnect() {
    }

    public void liveDisconnect() {
    }

    public void liveError(String msg) {
        TNLogger.warn("live error ", msg);
    }

    public void liveMessage(String msg) {
    }

    public void updateBridgeWithData(String templateId, String template, byte[] jsCode, String env, String data, String sourceMap) {
        try {
            JSONObject t = new JSONObject(template);
            templates.put(templateId, t);
        } catch (Exception ignore) {
        }
        postBuild(data, env, null, null);
    }

    public void destroy() {
        destroyed.set(true);
        TNPageEngine.detach(pageHandle, this);
        clickHandlers.clear();
        functions.clear();
        uiManager = null;
    }
}
