package legallogin;

/** A page's pending JavaScript callback, answered with a JSON text. */
public interface WxResultCallback {
    void onResult(String json);
}
