package com.talvaria.jingtong.base.document

import com.talvaria.jingtong.base.network.download.DownloadCallback
import java.io.File

/**
 * The app's download callbacks (its lambdas, merged into one class). 4: the Office screen's
 * download (first: the file name, second: the screen, third: the extension); the downloaded file
 * opens in the reader.
 */
class OfficeDownloadCallback(private val kind: Int, private val first: Any?, private val second: Any?, private val third: Any?) :
    DownloadCallback {

    override fun onStart() {
        when (kind) {
            4 -> {
                val activity = second as PreviewOfficeActivity
                activity.setLoadingVisible(true)
                activity.loadingText.text = "正在下载…"
            }
        }
    }

    override fun onProgress(progress: Int, readBytes: Long, totalBytes: Long) {
        when (kind) {
            4 -> (second as PreviewOfficeActivity).loadingText.text = "正在下载 $progress%"
        }
    }

    override fun onDownloadComplete(file: File, md5: String) {
        when (kind) {
            4 -> {
                val activity = second as PreviewOfficeActivity
                if (activity.isFinishing || activity.isDestroyed) return
                activity.openDocument(file.absolutePath, third as String)
            }
        }
    }

    override fun onError(code: Int, message: String) {
        when (kind) {
            4 -> {
                val activity = second as PreviewOfficeActivity
                activity.setLoadingVisible(false)
                PreviewOfficeActivity.showMessage(activity, "${first as String} 下载失败($code): $message")
            }
        }
    }
}
