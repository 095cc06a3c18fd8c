/* Stand-in for Tencent X5 (TBS) WebView SDK, not served: no X5 core can load on this machine, so the
 * SDK answers as it does without a core and every WebView is the system android.webkit.WebView. */
package androidx.media3.decoder;

import android.content.Context;

/** The SDK's background start after a system WebView was made (kind 4): nothing to prepare without a core. */
public final class g extends Thread {
    private final int kind;

    public g(Context context, int kind) {
        super("tbs-startup-" + kind);
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
