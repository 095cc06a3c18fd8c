/* Stand-in for Tencent X5 (TBS) WebView SDK, not served: no X5 core can load on this machine, so the
 * SDK answers as it does without a core and every WebView is the system android.webkit.WebView. */
package com.tencent.smtt.sdk;

import android.content.Context;

/** Whether the system WebView may take the XML attributes: it may. */
public final class k_2 {
    private k_2() {
    }

    public static boolean p(Context context) {
        return context != null;
    }
}
