/*
 * Stand-in for com.huawei.hms.hmsscankit.ScanUtil (HMS ScanKit, not served): opens the scanner for a
 * result. The scanner itself can't be had; the request goes out as an intent, and its answer comes back
 * to onActivityResult with an HmsScan under "SCAN_RESULT", as ScanKit's does.
 */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class ScanUtil {
    public static final String RESULT = "SCAN_RESULT";
    public static final int SUCCESS = 0;

    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        activity.startActivityForResult(new Intent("com.huawei.hms.scankit.SCAN"), requestCode);
        return SUCCESS;
    }
}
