/* Stand-in for Tencent X5 (TBS) WebView SDK, not served: no X5 core can load on this machine, so the
 * SDK answers as it does without a core and every WebView is the system android.webkit.WebView. */
package com.tencent.smtt.sdk;

import android.content.Context;

/** The core download check after a system WebView was made: there is no core to download. */
public final class A_2 {
    private A_2() {
    }

    public static void c(Context context) {
    }
}
