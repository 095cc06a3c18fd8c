/*
 * Stand-in for com.huawei.hms.ml.scan.HmsScanAnalyzerOptions (HMS ScanKit, not served): scanner options;
 * none are set by the app (null means the defaults).
 */
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
}
