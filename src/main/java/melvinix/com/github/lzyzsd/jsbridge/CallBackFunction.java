package melvinix.com.github.lzyzsd.jsbridge;

/** Takes an answer (a page's reply to a native message, or a handler's reply to the page). */
public interface CallBackFunction {
    void onCallBack(String data);
}
