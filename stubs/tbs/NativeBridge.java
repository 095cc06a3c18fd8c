/* Stand-in for Tencent X5 (TBS) WebView SDK, not served: no X5 core can load on this machine, so the
 * SDK answers as it does without a core and every WebView is the system android.webkit.WebView. */
package tbs;

import android.content.Context;
import android.util.Log;

/** The TBS log: init, lines by level, flush. */
public final class NativeBridge {
    private NativeBridge() {
    }

    public static void init(Context context) {
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void flush() {
    }
}
