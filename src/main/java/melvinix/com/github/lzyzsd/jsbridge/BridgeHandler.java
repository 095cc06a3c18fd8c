package melvinix.com.github.lzyzsd.jsbridge;

/** Answers a page's call to a named handler: data is what the page sent, function takes the answer back. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
