package jsbridge;

import android.webkit.JavascriptInterface;

import com.talvaria.jingtong.web.dsbridge.CompletionHandler;
import com.talvaria.jingtong.web.dsbridge.DWebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import logging.AppLog;

/**
 * The page's asynchronous callbacks (default namespace of the DSBridge): listen({uniqueId}) keeps the
 * page's CompletionHandler under its uniqueId followed by the page's URL, so that the native side can
 * answer it later (BaseWebView.cancelJsCallback answers {statusCode: 2}).
 */
public class DsBridgeHandler {
    public final Map<String, CompletionHandler> handlers = new HashMap<>();
    public final DWebView webView;

    public DsBridgeHandler(DWebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void listen(Object args, CompletionHandler handler) {
        String uniqueId = args instanceof JSONObject ? ((JSONObject) args).optString("uniqueId") : String.valueOf(args);
        webView.runOnMainThread(() -> {
            handlers.put(uniqueId + webView.getUrl(), handler);
            AppLog.info("JtBridge_JS", "listen " + uniqueId);
        });
    }
}
