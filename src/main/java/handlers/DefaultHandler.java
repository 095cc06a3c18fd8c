package handlers;

import melvinix.com.github.lzyzsd.jsbridge.BridgeHandler;
import melvinix.com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * The bridge's handler for calls no registered handler takes (kind 2: the BridgeWebView default):
 * the call is answered with a plain reply so the page's callback is not left waiting.
 */
public final class DefaultHandler implements BridgeHandler {
    public static final String RESPONSE = "DefaultHandler response data";
    private final int kind;

    public DefaultHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) function.onCallBack(RESPONSE);
    }
}
