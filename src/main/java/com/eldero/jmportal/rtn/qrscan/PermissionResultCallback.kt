package com.eldero.jmportal.rtn.qrscan

import com.huawei.hms.hmsscankit.ScanUtil
import com.talvaria.jingtong.utils.permission.`LocationPermissionHelper$LocationPermissionCallback`

/**
 * With the permissions granted the scanner opens, answering to request code 100; without them the
 * scan page closes.
 */
class PermissionResultCallback(val activity: QRCodeScanActivity) : `LocationPermissionHelper$LocationPermissionCallback` {

    override fun onPermissionGranted() {
        ScanUtil.startScan(activity, 100, null)
    }

    override fun onPermissionDenied() {
        activity.finish()
    }
}
