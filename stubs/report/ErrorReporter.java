/* Stand-in for Tencent X5 (TBS) WebView SDK, not served: no X5 core can load on this machine, so the
 * SDK answers as it does without a core and every WebView is the system android.webkit.WebView. */
package report;

import android.content.Context;
import android.util.Log;

/** The SDK's error report by code: logged. */
public final class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(Context context, int code, Throwable t) {
        Log.w("TbsSdk", "error " + code, t);
    }
}
