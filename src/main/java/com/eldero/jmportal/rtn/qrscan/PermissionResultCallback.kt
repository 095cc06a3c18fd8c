package com.eldero.jmportal.rtn.qrscan

import com.huawei.hms.hmsscankit.ScanUtil
import com.talvaria.jingtong.business.PermissionRequest

/**
 * With the permissions granted the scanner opens, answering to request code 100; without them the
 * scan page closes.
 */
class PermissionResultCallback(val activity: QRCodeScanActivity) : PermissionRequest.Callback {

    override fun onGranted() {
        ScanUtil.startScan(activity, 100, null)
    }

    override fun onDenied(denied: List<String>) {
        activity.finish()
    }
}
