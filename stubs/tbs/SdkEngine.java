/* Stand-in for Tencent X5 (TBS) WebView SDK, not served: no X5 core can load on this machine, so the
 * SDK answers as it does without a core and every WebView is the system android.webkit.WebView. */
package tbs;

import android.content.Context;

/** The SDK engine: one per process; forceSystemWebView from debug.conf (never set here). */
public final class SdkEngine {
    public static SdkEngine instance;
    public boolean forceSystemWebView;

    public SdkEngine(Context context) {
    }
}
