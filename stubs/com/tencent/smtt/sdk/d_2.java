/* Stand-in for Tencent X5 (TBS) WebView SDK, not served: no X5 core can load on this machine, so the
 * SDK answers as it does without a core and every WebView is the system android.webkit.WebView. */
package com.tencent.smtt.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

/** The SDK's state: f whether X5 is turned off, e its software-layer target (none), the free memory and its log. */
public final class d_2 {
    public static boolean f;
    public static Object e;

    private d_2() {
    }

    /** Free memory in bytes. */
    public static long b(Context context) {
        if (context == null) return 0L;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return 0L;
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.availMem;
    }

    public static void e(Context context, String message) {
        Log.i("TbsSdk", message);
    }

    public static int a() {
        return 0;
    }
}
