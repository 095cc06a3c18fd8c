/* Stand-in for Tencent X5 (TBS) WebView SDK, not served: no X5 core can load on this machine, so the
 * SDK answers as it does without a core and every WebView is the system android.webkit.WebView. */
package com.tencent.smtt.sdk;

/** The SDK's settings holder (a(): the one instance). */
public final class G_2 {
    private static final G_2 INSTANCE = new G_2();

    public static G_2 a() {
        return INSTANCE;
    }
}
