/*
 * Displays a PDF in a PDFView, taking the source from the launch extras in a fixed order: local
 * path, content Uri, remote URL (downloaded into the internal cache first), then raw bytes.
 * bindViews only wires the views and toolbar, and the loadDocument override picks and starts the
 * source. Each direct load calls configurePdfView and then the same builder chain, with this
 * activity as the page-change and load-complete listener. Errors go through showError, which logs
 * them and hands them to the UI thread. onDestroy cancels any pending download by downloadId and
 * then releases the view.
 */
package com.talvaria.jingtong.base.document

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import callback.Analytics
import com.talvaria.jingtong.R
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import core.ResultCallback
import java.io.File
import logging.AppLog
import network.CacheType
import network.LocationUtil
import pdf.PdfActionCallback
import runnable.BatchRequestRunnable

class PreviewPdfActivity : ResultCallback(), OnPageChangeListener, OnLoadCompleteListener {

    lateinit var pdfView: PDFView
    lateinit var pageText: TextView
    lateinit var loadingPlaceholder: LinearLayout
    lateinit var loadingText: TextView
    /**
     * Passed as defaultPage to every load and updated by b(page), so a later load opens on the
     * last page shown.
     */
    var currentPage = 0
    /**
     * Stays empty until a URL download starts. onDestroy uses it to find and cancel the active
     * call.
     */
    var downloadId: String = ""
    private var title: String? = ""

    override fun layoutResId(): Int = R.layout.activity_pdf_viewer

    override fun bindViews(savedInstanceState: Bundle?) {
        pdfView = findViewById(R.id.pdfView)
        pageText = findViewById(R.id.page_text)
        loadingPlaceholder = findViewById(R.id.ll_loading_placeholder)
        loadingText = findViewById(R.id.tv_loading_text)
        title = intent.getStringExtra("title")
        if (title.isNullOrBlank()) {
            setToolbarTitle("文件浏览器")
        } else {
            setToolbarTitle(title!!)
        }
        setupToolbar()
        setHomeEnabled(false)
        setupMenu()
        setLoadingVisible(false)
        navigationView?.setOnClickListener { onBackPressed() }
    }

    override fun loadDocument() {
        try {
            // 获取传递的参数
            val fileUrl = intent.getStringExtra("fileUrl")
            val fileUri = intent.getParcelableExtra<Uri>("fileUri")
            val filePath = intent.getStringExtra("filePath")
            val fileBytes = intent.getByteArrayExtra("fileBytes")

            // Only the first matching source is used, e.g. when filePath and fileUrl are both set,
            // nothing is downloaded.
            when {
                // 1. 从本地文件路径加载
                !filePath.isNullOrEmpty() -> {
                    val file = File(filePath)
                    // A missing path or a directory is reported as an error instead of being
                    // passed to the view.
                    if (file.exists() && file.isFile) {
                        configurePdfView()
                        pdfView.fromFile(file)
                            .defaultPage(currentPage)
                            .onPageChange(this)
                            .enableAnnotationRendering(true)
                            .onLoad(this)
                            .scrollHandle(DefaultScrollHandle(this))
                            .onError(PdfActionCallback(this, 1))
                            .load()
                        // The loading state is switched on once load() is queued; loadComplete
                        // later hides loadingPlaceholder.
                        setLoadingVisible(true)
                    } else {
                        showError("PDF 文件不存在: $filePath")
                    }
                }

                // 2. 从Uri加载
                fileUri != null -> {
                    configurePdfView()
                    pdfView.fromUri(fileUri)
                        .defaultPage(currentPage)
                        .onPageChange(this)
                        .enableAnnotationRendering(true)
                        .onLoad(this)
                        .scrollHandle(DefaultScrollHandle(this))
                        .onError(PdfActionCallback(this, 2))
                        .load()
                    setLoadingVisible(true)
                }

                // 3. 从URL加载
                !fileUrl.isNullOrEmpty() -> {
                    val fileName = resolveFileName(fileUrl)
                    // The returned id is kept so onDestroy can cancel the download if the screen
                    // closes first.
                    downloadId =
                        LocationUtil.download(fileUrl, fileName, CacheType.INTERNAL_CACHE, "document", false, Analytics(5, fileUrl, this))
                }

                // 4. 从字节数组加载
                fileBytes != null -> {
                    loadFromBytes(fileBytes)
                }

                // 错误情况
                else -> {
                    showError("未提供有效的文件路径或URL")
                }
            }
        } catch (e: Exception) {
            // Any exception while reading the extras or starting a load is reported through
            // showError rather than crashing the activity.
            showError("Failed to load PDF: ${e.message}")
        }
    }

    fun resolveFileName(fileUrl: String): String {
        if (!title.isNullOrEmpty()) return title!!

        return fileUrl.substringAfterLast("/", "document.pdf").ifEmpty { "document.pdf" }
    }

    /**
     * Has its own try, so a failure building from bytes is reported with a byte-specific message
     * even when the method is called outside loadDocument.
     */
    fun loadFromBytes(byteArray: ByteArray) {
        try {
            configurePdfView()
            pdfView.fromBytes(byteArray)
                .defaultPage(currentPage)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(DefaultScrollHandle(this))
                .onError(PdfActionCallback(this, 3))
                .load()
            setLoadingVisible(true)
        } catch (e: Exception) {
            showError("从字节加载PDF失败: ${e.message}")
        }
    }

    /**
     * Called before each of the three direct load chains, so every load starts with the same view
     * settings.
     */
    fun configurePdfView() {
        pdfView.apply {
            F = true
            E = true
        }
    }

    /**
     * Logs under the "PdfViewerActivity" tag and posts the display step to the UI thread, so error
     * callbacks off the main thread can use it.
     */
    fun showError(e: String) {
        AppLog.error("PdfViewerActivity", e)
        runOnUiThread(BatchRequestRunnable(7, this, e))
    }

    override fun b(page: Int) {
        currentPage = page
    }

    /**
     * Hides the placeholder directly once the document has loaded, logging the page count, e.g. "共
     * 12 页" for 12 pages.
     */
    override fun loadComplete(nbPages: Int) {
        loadingPlaceholder.visibility = View.GONE
        AppLog.info("PdfViewerActivity", "PDF加载成功，共 $nbPages 页")
    }

    override fun onDestroy() {
        try {
            // 1. 取消可能的网络请求
            if (!TextUtils.isEmpty(downloadId)) {
                // Only a call that is still registered and not yet cancelled is cancelled and
                // removed from the registry.
                val call = LocationUtil.activeCalls[downloadId]
                if (call != null && !call.isCanceled) {
                    call.cancel()
                    LocationUtil.removeCall(downloadId)
                }
            }
            // 2. 清理PDFView资源
            pdfView.q()
        } catch (e: Exception) {
            AppLog.errorWithCause("PdfViewerActivity", "释放PDF视图资源时发生错误", e)
        }
        // Runs after the cleanup, and still runs when the cleanup throws, because that exception
        // is caught and logged.
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar home item behaves the same as the back button.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {

        @JvmStatic
        fun launch(context: Context, pdfUrl: String, title: String?) {
            context.applicationContext.let { appContext ->
                Intent(appContext, PreviewPdfActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra("fileUrl", pdfUrl)
                    title?.let { putExtra("title", it) }
                }.also {
                    appContext.startActivity(it)
                }
            }

        }
    }
}
