// Stand-in for the JD scan library's (BGAQRCode based) com.jd.jrlib.scan.qrcode.core.BGAQRCodeUtil,
// which is not served: the debug-log switch the scanner reads.
package com.jd.jrlib.scan.qrcode.core;

import android.util.Log;

public final class BGAQRCodeUtil {
    private static boolean debug;

    private BGAQRCodeUtil() {
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void d(String msg) {
        if (debug) {
            Log.d("BGAQRCode", msg);
        }
    }
}
