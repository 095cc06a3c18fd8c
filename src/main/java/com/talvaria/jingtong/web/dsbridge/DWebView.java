package com.talvaria.jingtong.web.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import logging.AppLog;

/**
 * The app's web view with its DSBridge: the page calls {@code _dsbridge.call("namespace.method", argJson)},
 * where argJson is {"data": argument, "_dscbstub": "name of the page's callback"}. The native objects
 * added under a namespace (javascriptObjects, "" for none) answer through their methods marked
 * {@link JavascriptInterface}: a method (Object) answers at once, its return value coming back as the
 * call's result {"code":0,"data":value}; a method (Object, CompletionHandler) answers later, its
 * CompletionHandler calling the page's callback with the value itself. An unknown method answers
 * {"code":-1}.
 */
public class DWebView extends WebView {
    private static final String TAG = "JtBridge_JS";
    public static final String BRIDGE_NAME = "_dsbridge";

    /** namespace -> the object whose methods the page may call. */
    public final Map<String, Object> javascriptObjects = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    public DWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    /** Lets the page call the methods of object under namespace ("" for none). */
    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            javascriptObjects.put(namespace == null ? "" : namespace, object);
        }
    }

    /** Runs task now when on the main thread, else posts it there. */
    public void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /** The object the page talks to under BRIDGE_NAME. */
    public final class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            String namespace = "";
            int dot = methodName.lastIndexOf('.');
            if (dot >= 0) {
                namespace = methodName.substring(0, dot);
                methodName = methodName.substring(dot + 1);
            }
            JSONObject ret = new JSONObject();
            try {
                ret.put("code", -1);
                ret.put("data", "");
                Object target = javascriptObjects.get(namespace);
                if (target == null) {
                    AppLog.warn(TAG, "no js object for namespace " + namespace);
                    return ret.toString();
                }
                Object arg = null;
                String callback = null;
                if (argStr != null && !argStr.isEmpty()) {
                    JSONObject args = new JSONObject(argStr);
                    arg = args.opt("data");
                    callback = args.optString("_dscbstub", null);
                }
                Method async = find(target, methodName, true);
                if (async != null && callback != null) {
                    async.invoke(target, arg, new PageCallback(callback));
                    ret.put("code", 0);
                    return ret.toString();
                }
                Method sync = find(target, methodName, false);
                if (sync == null) {
                    AppLog.warn(TAG, "no js method " + methodName + " in namespace " + namespace);
                    return ret.toString();
                }
                Object value = sync.invoke(target, arg);
                ret.put("code", 0);
                ret.put("data", value == null ? "" : value);
            } catch (Exception e) {
                AppLog.error(TAG, "call " + methodName + " failed", e);
            }
            return ret.toString();
        }
    }

    private static Method find(Object target, String name, boolean async) {
        Class<?>[] types = async ? new Class<?>[]{Object.class, CompletionHandler.class} : new Class<?>[]{Object.class};
        try {
            Method m = target.getClass().getMethod(name, types);
            return m.isAnnotationPresent(JavascriptInterface.class) ? m : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /** Answers one asynchronous call by calling the page's callback once. */
    private final class PageCallback implements CompletionHandler<Object> {
        private final String callback;

        PageCallback(String callback) {
            this.callback = callback;
        }

        @Override
        public void complete(Object returnValue) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("code", 0);
                ret.put("data", returnValue == null ? "" : returnValue);
            } catch (JSONException e) {
                AppLog.error(TAG, "complete failed", e);
            }
            send(ret);
        }

        @Override
        public void completeWithJson(JSONObject returnJsonValue) {
            complete(returnJsonValue);
        }

        private void send(JSONObject ret) {
            String script = "try{" + callback + "(" + ret + ".data);delete window."
                    + callback + ";}catch(e){}";
            runOnMainThread(new EvaluateScriptTask(0, DWebView.this, script));
        }
    }
}
