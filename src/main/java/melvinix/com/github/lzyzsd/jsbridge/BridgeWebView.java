package melvinix.com.github.lzyzsd.jsbridge;

import tbs.NativeBridge;
import tbs.ReflectionUtil;
import tbs.SdkEngine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.media3.decoder.g;

import handlers.DefaultHandler;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewClientExtension;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebViewBase;
import com.tencent.smtt.sdk.A_2;
import com.tencent.smtt.sdk.F;
import com.tencent.smtt.sdk.G_2;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.k_2;
import com.tencent.smtt.sdk.t_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import bridge.BridgeWebViewClient;
import bridge.Message2;
import core.SdkCore;
import report.ErrorReporter;
import shell.ShellLoader;
import startup.StartupState;
import text.StringConcat;

@SuppressLint({"SetJavaScriptEnabled"})
public class BridgeWebView extends WebView {
    public final HashMap callbacks;
    public long callbackCounter;
    public BridgeHandler defaultHandler;
    public final HashMap handlers;
    public List startupMessages;
    public static final int FLAG_NONE = 0;

    public BridgeWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.a = false;
        this.d = null;
        this.e = null;
        this.f = 0;
        this.g = false;
        this.i = null;
        this.j = false;
        this.k = null;
        this.l = null;
        F stats = new F();
        stats.a = false;
        stats.b = false;
        stats.c = null;
        stats.c = new HashMap();
        this.i = stats;
        stats.e("free_ram_begin", com.tencent.smtt.sdk.d_2.b(context));
        this.i.d("init_all", (byte) 1);
        this.i.d("tbslog_init", (byte) 1);
        NativeBridge.init(context);
        this.i.d("tbslog_init", (byte) 2);
        // A null context is rejected only at this point, after it has already been passed to the
        // calls above.
        if (context == null) {
            throw new IllegalArgumentException("Invalid context argument");
        }
        // WebView.q is checked outside the lock, but the SdkEngine instance is created at most
        // once under the class lock and then shared.
        if (WebView.q == null) {
            synchronized (SdkEngine.class) {
                if (SdkEngine.instance == null) {
                    SdkEngine.instance = new SdkEngine(context);
                }
                WebView.q = SdkEngine.instance;
            }
        }
        // This branch only logs. Which engine is used below depends on the core engine result
        // stored in this.a.
        if (WebView.q.forceSystemWebView) {
            NativeBridge.warn("WebView", "sys WebView: debug.conf force syswebview");
            com.tencent.smtt.sdk.d_2.e(context, "debug.conf force syswebview!");
        }
        this.i.d("x5_core_engine_init_sync", (byte) 1);
        F coreEngine = F.f();
        coreEngine.c(context, this.i);
        this.a = coreEngine.g();
        this.e = context;
        WebView.o = context.getApplicationContext();
        setup:
        {
            if (this.a && !com.tencent.smtt.sdk.d_2.f) {
                this.i.d("init_x5_webview", (byte) 1);
                ShellLoader shellLoader = (ShellLoader) ((SdkCore) F.f().c).shellLoader;
                Object webCore = shellLoader.invoke("com.tencent.tbs.tbsshell.WebCoreProxy", "createSDKWebview", new Class[]{Context.class}, context);
                IX5WebViewBase iX5WebViewBase = null;
                try {
                    // When no web core is returned, the shell's failure details are reported under
                    // code 325, whether they are a Throwable or a String.
                    if (webCore == null) {
                        Object failureDetails = shellLoader.invoke("com.tencent.tbs.tbsshell.TBSShell", "getLoadFailureDetails", new Class[0]);
                        if (failureDetails != null && (failureDetails instanceof Throwable)) {
                            ErrorReporter.getInstance().report(context, 325, (Throwable) failureDetails);
                        }
                        if (failureDetails instanceof String) {
                            ErrorReporter.getInstance().report(context, 325, new Throwable((String) failureDetails));
                        }
                    } else {
                        iX5WebViewBase = (IX5WebViewBase) webCore;
                        // A core without a view is reported and discarded by nulling webCore, so
                        // this.b stays null below.
                        if (iX5WebViewBase.getView() == null) {
                            ErrorReporter.getInstance().report(context, 325, new Throwable("x5webview.getView is null!"));
                            webCore = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.b = webCore == null ? null : iX5WebViewBase;
                this.i.d("init_x5_webview", (byte) 2);
                // Any failure to get a usable X5 view falls back to the system view after the core
                // engine init is run again.
                if (this.b == null || iX5WebViewBase.getView() == null) {
                    NativeBridge.warn("WebView", "sys WebView: failed to createTBSWebview");
                    this.b = null;
                    this.a = false;
                    com.tencent.smtt.sdk.d_2.e(context, "failed to createTBSWebview!");
                    F stats2 = this.i;
                    if (stats2 != null) {
                        stats2.d("x5_core_engine_init_sync", (byte) 1);
                    }
                    F fallbackEngine = F.f();
                    fallbackEngine.c(context, stats2);
                    this.a = fallbackEngine.g();
                    // The XML attributes reach the system view only when this check passes;
                    // otherwise it is built with null attributes.
                    if (k_2.p(this.e)) {
                        this.c = new t_2(this, context, attributeSet);
                    } else {
                        this.c = new t_2(this, context, (AttributeSet) null);
                    }
                    NativeBridge.info("WebView", "SystemWebView Created Success! #1");
                    com.tencent.smtt.sdk.b_2.h().a();
                    this.c.setFocusableInTouchMode(true);
                    // -1 is MATCH_PARENT for both width and height, so the inner view fills this
                    // frame.
                    addView(this.c, new FrameLayout.LayoutParams(-1, -1));
                    try {
                        g("searchBoxJavaBridge_");
                        g("accessibility");
                        g("accessibilityTraversal");
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    // WebView.p is static, so the startup state and its background start happen
                    // once per process, on whichever path first gets here.
                    if (WebView.p == null) {
                        WebView.p = new StartupState(1);
                        new g(context, 4).start();
                    }
                    NativeBridge.flush();
                    A_2.c(context);
                    // The system WebView fallback skips the remaining engine setup
                    break setup;
                } else {
                    NativeBridge.info("WebView", "X5 WebView Created Success!!");
                    this.b.getView().setFocusableInTouchMode(true);
                    if (attributeSet != null) {
                        try {
                            int attributeCount = attributeSet.getAttributeCount();
                            for (int attrIndex = 0; attrIndex < attributeCount; attrIndex++) {
                                if (attributeSet.getAttributeName(attrIndex).equalsIgnoreCase("scrollbars")) {
                                    int[] intArray = getResources().getIntArray(android.R.attr.scrollbars);
                                    int attributeIntValue = attributeSet.getAttributeIntValue(attrIndex, -1);
                                    if (attributeIntValue == intArray[1]) {
                                        this.b.getView().setVerticalScrollBarEnabled(false);
                                        this.b.getView().setHorizontalScrollBarEnabled(false);
                                    } else if (attributeIntValue == intArray[2]) {
                                        this.b.getView().setVerticalScrollBarEnabled(false);
                                    } else if (attributeIntValue == intArray[3]) {
                                        this.b.getView().setHorizontalScrollBarEnabled(false);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    addView(this.b.getView(), new FrameLayout.LayoutParams(-1, -1));
                    this.b.q();
                    IX5WebViewExtension extension = this.b.k();
                    Object clientExtension = ((ShellLoader) ((SdkCore) F.f().c).shellLoader).invoke("com.tencent.tbs.tbsshell.WebCoreProxy", "createDefaultX5WebChromeClientExtension", new Class[0]);
                    if (clientExtension != null) {
                        IX5WebViewClientExtension defaultClientExtension = (IX5WebViewClientExtension) clientExtension;
                    }
                    extension.c();
                }
            } else {
                this.b = null;
                if (k_2.p(context)) {
                    this.c = new t_2(this, context, attributeSet);
                } else {
                    this.c = new t_2(this, context, (AttributeSet) null);
                }
                NativeBridge.info("WebView", "SystemWebView Created Success! #2");
                com.tencent.smtt.sdk.b_2.h().a();
                this.c.setFocusableInTouchMode(true);
                addView(this.c, new FrameLayout.LayoutParams(-1, -1));
                setDownloadListener(null);
                if (WebView.p == null) {
                    WebView.p = new StartupState(1);
                    new g(context, 4).start();
                }
                NativeBridge.flush();
                A_2.c(context);
            }
            try {
                g("searchBoxJavaBridge_");
                g("accessibility");
                g("accessibilityTraversal");
            } catch (Throwable t) {
                t.printStackTrace();
            }
            // Software layering is considered only when the host package is one of the two names
            // listed.
            if ("com.tencent.mobileqq".equals(this.e.getApplicationInfo().packageName) || "com.tencent.mm".equals(this.e.getApplicationInfo().packageName)) {
                G_2.a().getClass();
                Object softwareTarget = com.tencent.smtt.sdk.d_2.e;
                boolean useSoftware;
                if (softwareTarget != null) {
                    // The no-argument useSoftWare is tried first, then the overload taking an int.
                    // A null result counts as false.
                    Object result = ReflectionUtil.invoke("useSoftWare", softwareTarget, new Class[0]);
                    if (result == null) {
                        result = ReflectionUtil.invoke("useSoftWare", com.tencent.smtt.sdk.d_2.e, new Class[]{Integer.TYPE}, Integer.valueOf(com.tencent.smtt.sdk.d_2.a()));
                    }
                    useSoftware = result != null ? (Boolean) result : false;
                } else {
                    useSoftware = false;
                }
                if (useSoftware) {
                    ((View) this).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            }
            F loadStats = this.i;
            if (loadStats != null) {
                loadStats.d("load_url_gap", (byte) 1);
            }
            if (this.b != null) {
                NativeBridge.flush();
            }
        }
        // Both the fallback path's break and the normal end of the block reach this bridge setup,
        // so these fields are always initialised.
        this.callbacks = new HashMap();
        this.handlers = new HashMap();
        this.defaultHandler = new DefaultHandler(2);
        this.startupMessages = new ArrayList();
        this.callbackCounter = 0L;
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().d();
        setWebContentsDebuggingEnabled(false);
        BridgeWebViewClient bridgeWebViewClient = new BridgeWebViewClient();
        // The client keeps a reference back to this view.
        bridgeWebViewClient.webView = this;
        setWebViewClient(bridgeWebViewClient);
    }

    // This returns the same list instance the view queues into, not a copy.
    public List<Message2> getStartupMessage() {
        return this.startupMessages;
    }

    public final void dispatchMessage(Message2 message2) {
        String jSONObject;
        message2.getClass();
        // Android's org.json drops a key whose value is put as null, so fields never set on the
        // message are left out of the JSON.
        JSONObject jSONObject2 = new JSONObject();
        try {
            jSONObject2.put("callbackId", message2.callbackId);
            jSONObject2.put("data", message2.data);
            jSONObject2.put("handlerName", message2.handlerName);
            jSONObject2.put("responseData", message2.responseData);
            jSONObject2.put("responseId", message2.responseId);
            jSONObject = jSONObject2.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            jSONObject = null;
        }
        // Escape backslashes and quotes so the JSON fits in a JavaScript string literal
        String replaceAll = jSONObject.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2").replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        // With the two replacements above, {"a":"x"} becomes {\"a\":\"x\"}. A quote at the very
        // start of the text has no preceding character, so the lookbehind leaves it unescaped.
        String script = "javascript:WebViewJavascriptBridge._handleMessageFromNative('" + replaceAll + "');";
        // The script is run only when this is called on the main thread. From any other thread
        // nothing is sent, and the callback stored by sendMessage stays in the map.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            f(script);
        }
    }

    public final void sendMessage(String handlerName, String data, CallBackFunction callBackFunction) {
        Message2 message2 = new Message2();
        // Empty or null data leaves the message's data field unset rather than storing an empty
        // string.
        if (!TextUtils.isEmpty(data)) {
            message2.data = data;
        }
        // Ids start at 1 because the counter begins at 0. For example, counter 0 and a thread time
        // of 1500 ms give the pair "1_1500" after the "JAVA_CB_" prefix.
        long id = this.callbackCounter + 1;
        this.callbackCounter = id;
        String callbackId = StringConcat.concat("JAVA_CB_", id + "_" + SystemClock.currentThreadTimeMillis());
        // The callback is stored before the message is queued or sent, under the same id placed in
        // the message.
        this.callbacks.put(callbackId, callBackFunction);
        message2.callbackId = callbackId;
        if (!TextUtils.isEmpty(handlerName)) {
            message2.handlerName = handlerName;
        }
        // A non-null startup list means messages are held back in it. Once the list is set to
        // null, each message is dispatched at once.
        List list = this.startupMessages;
        if (list != null) {
            list.add(message2);
        } else {
            dispatchMessage(message2);
        }
    }

    public final void registerHandler(String handlerName, BridgeHandler bridgeHandler) {
        // Registering a name a second time replaces the earlier handler.
        this.handlers.put(handlerName, bridgeHandler);
    }

    public void setDefaultHandler(BridgeHandler bridgeHandler) {
        this.defaultHandler = bridgeHandler;
    }

    // Passing null here switches sendMessage to dispatching immediately.
    public void setStartupMessage(List<Message2> list) {
        this.startupMessages = list;
    }
}
