/*
 * Drives the PDF screen through a download, and only for kind 5; any other kind makes every
 * callback a no-op. Start and progress update the loading text, and completion loads the file into
 * the screen's PDF view at its current page. An error shows a message with the code, the text and
 * first.
 */
package callback

import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.talvaria.jingtong.base.document.PreviewPdfActivity
import com.talvaria.jingtong.base.network.download.DownloadCallback
import pdf.PdfActionCallback
import java.io.File

/**
 * 5: the PDF screen's download of a URL (first: the URL, second: the screen). The downloaded file
 * opens like a local path; progress shows in the loading text.
 */
class Analytics(private val kind: Int, private val first: Any?, private val second: Any?) : DownloadCallback {

    override fun onStart() {
        when (kind) {
            5 -> {
                // For kind 5, second must be a PreviewPdfActivity, or the cast throws.
                val activity = second as PreviewPdfActivity
                activity.setLoadingVisible(true)
                activity.loadingText.text = "正在下载…"
            }
        }
    }

    override fun onProgress(progress: Int, readBytes: Long, totalBytes: Long) {
        when (kind) {
            // Progress 42 shows the downloading text followed by 42%.
            5 -> (second as PreviewPdfActivity).loadingText.text = "正在下载 $progress%"
        }
    }

    override fun onDownloadComplete(file: File, md5: String) {
        when (kind) {
            5 -> {
                val activity = second as PreviewPdfActivity
                // Only completion checks for a closing screen, so a download that ends after the
                // screen began finishing is not loaded.
                if (activity.isFinishing || activity.isDestroyed) return
                activity.configurePdfView()
                activity.pdfView.fromFile(file)
                    .defaultPage(activity.currentPage)
                    .onPageChange(activity)
                    .enableAnnotationRendering(true)
                    .onLoad(activity)
                    .scrollHandle(DefaultScrollHandle(activity))
                    .onError(PdfActionCallback(activity, 1))
                    .load()
                activity.setLoadingVisible(true)
            }
        }
    }

    override fun onError(code: Int, message: String) {
        when (kind) {
            5 -> (second as PreviewPdfActivity).showError("PDF 下载失败($code): $message, $first")
        }
    }
}
