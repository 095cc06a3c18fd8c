/*
 * Only holds the nested IScanCallback interface, which declares no methods.
 */
package com.talvaria.jingtong.base.scan.scan;

public interface ScanService {
    /**
     * 扫一扫结果回调
     */
    interface IScanCallback {

    }
}
