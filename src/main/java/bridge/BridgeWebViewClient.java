package bridge;

import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import logging.AppLog;
import melvinix.com.github.lzyzsd.jsbridge.BridgeHandler;
import melvinix.com.github.lzyzsd.jsbridge.BridgeWebView;
import melvinix.com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * The page side of the JS bridge: once a page has loaded it gets the bridge script
 * (assets/WebViewJavascriptBridge.js) and the messages held back until then. The page signals
 * "yy://__QUEUE_MESSAGE__/" when it has messages; the view then fetches its queue, which comes back
 * as "yy://return/_fetchQueue/[...]". Each message there either answers a native message (its
 * responseId names the callback) or calls a handler, whose answer goes back with the call's
 * callbackId as responseId.
 */
public class BridgeWebViewClient extends WebViewClient {
    public static final String SCHEME = "yy://";
    public static final String RETURN_DATA = SCHEME + "return/";
    public static final String FETCH_QUEUE = "_fetchQueue";
    public static final String JS_FETCH_QUEUE = "javascript:WebViewJavascriptBridge._fetchQueue();";
    public static final String BRIDGE_SCRIPT = "WebViewJavascriptBridge.js";

    public BridgeWebView webView;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            AppLog.error("BridgeWebViewClient", e);
        }
        if (url.startsWith(RETURN_DATA)) {
            handleReturnData(url);
            return true;
        }
        if (url.startsWith(SCHEME)) {
            flushMessageQueue();
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        String script = readAsset(BRIDGE_SCRIPT);
        if (script != null) webView.f("javascript:" + script);
        List<Message2> held = webView.getStartupMessage();
        if (held != null) {
            for (Message2 m : held) {
                webView.dispatchMessage(m);
            }
            webView.setStartupMessage(null);
        }
    }

    /** "yy://return/<function>/<data>": the data goes to the callback waiting under that function's name. */
    void handleReturnData(String url) {
        String rest = url.substring(RETURN_DATA.length());
        int slash = rest.indexOf('/');
        String function = slash < 0 ? rest : rest.substring(0, slash);
        String data = slash < 0 ? "" : rest.substring(slash + 1);
        CallBackFunction callback = (CallBackFunction) webView.callbacks.remove(function);
        if (callback != null) callback.onCallBack(data);
    }

    /** Asks the page for its queued messages (main thread only) and handles them when they come back. */
    public void flushMessageQueue() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) return;
        webView.callbacks.put(FETCH_QUEUE, (CallBackFunction) this::handleMessages);
        webView.f(JS_FETCH_QUEUE);
    }

    void handleMessages(String queue) {
        for (Message2 m : Message2.toArrayList(queue)) {
            if (!TextUtils.isEmpty(m.responseId)) {
                CallBackFunction callback = (CallBackFunction) webView.callbacks.remove(m.responseId);
                if (callback != null) callback.onCallBack(m.responseData);
                continue;
            }
            CallBackFunction answer;
            final String callbackId = m.callbackId;
            if (!TextUtils.isEmpty(callbackId)) {
                answer = data -> {
                    Message2 response = new Message2();
                    response.responseId = callbackId;
                    response.responseData = data;
                    queueMessage(response);
                };
            } else {
                answer = data -> {
                };
            }
            BridgeHandler handler = TextUtils.isEmpty(m.handlerName) ? null : (BridgeHandler) webView.handlers.get(m.handlerName);
            if (handler == null) handler = webView.defaultHandler;
            if (handler != null) handler.handler(m.data, answer);
        }
    }

    /** Held back until the page has loaded, else sent at once. */
    void queueMessage(Message2 m) {
        List<Message2> held = webView.getStartupMessage();
        if (held != null) held.add(m);
        else webView.dispatchMessage(m);
    }

    String readAsset(String name) {
        try (InputStream in = webView.getContext().getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            AppLog.error("BridgeWebViewClient", "no " + name, e);
            return null;
        }
    }
}
