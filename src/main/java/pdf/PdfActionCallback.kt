package pdf

import com.github.barteksc.pdfviewer.listener.OnErrorListener
import com.talvaria.jingtong.base.document.PreviewPdfActivity

/** The PDF view's load errors, by source: 1 a file, 2 a URI, 3 bytes. */
class PdfActionCallback(private val activity: PreviewPdfActivity, private val source: Int) : OnErrorListener {
    override fun onError(t: Throwable?) {
        val message = when (source) {
            1 -> "PDF 文件加载失败"
            2 -> "从Uri加载PDF失败"
            else -> "从字节加载PDF失败"
        }
        activity.showError("$message: ${t?.message}")
    }
}
