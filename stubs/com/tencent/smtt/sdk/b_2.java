/* Stand-in for Tencent X5 (TBS) WebView SDK, not served: no X5 core can load on this machine, so the
 * SDK answers as it does without a core and every WebView is the system android.webkit.WebView. */
package com.tencent.smtt.sdk;

/** Counts the system WebViews made (h(): the one instance; a(): one more). */
public final class b_2 {
    private static final b_2 INSTANCE = new b_2();
    public int count;

    public static b_2 h() {
        return INSTANCE;
    }

    public synchronized void a() {
        count++;
    }
}
