/*
 * Drives the scan screen. onCreate asks for camera and storage access through PermissionRequest,
 * shows a rationale for each, and passes a PermissionResultCallback bound to this activity.
 * Results for request code 100 are read as an HmsScan, and its showResult text is passed on.
 * TBMQRScanModule listens on the bus for that text.
 */
package com.eldero.jmportal.rtn.qrscan

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.talvaria.jingtong.business.PermissionRequest
import com.eldero.android.platform.eventbus.ChannelBus
import com.huawei.hms.ml.scan.HmsScan

/**
 * 二维码扫描页，扫描结果通过 setResult 返回并发送到事件总线。
 */
class QRCodeScanActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    PermissionRequest().run {
      this.activity = this@QRCodeScanActivity
      permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE")
      rationale("用于扫一扫", "用于选取本地二维码图片")
      request(PermissionResultCallback(this@QRCodeScanActivity))
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // 100 为扫码请求的请求码
    if(requestCode == 100) {
      // If the extra or its showResult is absent, nothing is set or posted, but the activity still
      // finishes.
      data?.getParcelableExtra<HmsScan>("SCAN_RESULT")?.showResult?.let {
        this.setResult(resultCode, Intent().apply { putExtra("qrcodeData", it) })
        // The same text is posted so that listeners that did not start this activity for a result
        // still receive it.
        ChannelBus.post(ScanResultEvent(it))
      }
      this.finish()
    }
  }

}
