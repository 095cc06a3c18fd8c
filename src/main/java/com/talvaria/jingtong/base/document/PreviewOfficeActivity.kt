/*
 * Shows an office-style document in an embedded TbsFileInterfaceImpl reader hosted inside flRoot,
 * taking either a local path or a URL from the launch intent. bindViews reads the extras and sends
 * a local path straight to openDocument. A URL is first downloaded into the internal cache
 * "document" folder. openDocument builds the reader's Bundle and posts the open step through
 * flRoot. After a configuration change the new layout size is passed to the reader once, and the
 * reader is closed at most once across onPause and onDestroy, guarded by released.
 */
package com.talvaria.jingtong.base.document

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.talvaria.jingtong.R
import com.tencent.tbs.reader.TbsFileInterfaceImpl
import core.ResultCallback
import java.io.File
import logging.AppLog
import network.CacheType
import network.LocationUtil
import observer.SecurityObserver
import runnable.BatchRequestRunnable
import task.ChangeAttributesRunnable
import toast.ToastUtils

class PreviewOfficeActivity : ResultCallback(), ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Set once flRoot has been cleared and the reader closed, so onPause and onDestroy never close
     * it twice.
     */
    var released = false
    var filePath: String? = null
    var fileUrl: String? = null
    var fileExt: String? = null
    lateinit var flRoot: FrameLayout
    lateinit var loadingLayout: LinearLayout
    lateinit var loadingText: TextView
    private var title: String? = ""

    override fun layoutResId(): Int = R.layout.activity_preview_office

    override fun bindViews(savedInstanceState: Bundle?) {
        flRoot = findViewById(R.id.fl_root)
        loadingLayout = findViewById(R.id.ll_loading_placeholder)
        loadingText = findViewById(R.id.tv_loading_text)
        title = intent.getStringExtra("title")
        // An absent or blank title falls back to the default toolbar label.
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

        filePath = intent.getStringExtra("filePath")
        fileUrl = intent.getStringExtra("fileUrl")
        fileExt = intent.getStringExtra("fileExt")

        // A local path wins over a URL when both are given. With neither, a toast is shown and the
        // activity finishes. Both branches assume the fileExt extra is present.
        when {
            filePath != null -> openDocument(filePath!!, fileExt!!)
            fileUrl != null -> {
                val ext = fileExt!!
                val fileName = resolveFileName(fileUrl!!)
                // The file is saved under the internal cache "document" folder, using the name
                // chosen by resolveFileName.
                LocationUtil.download(fileUrl!!, fileName, CacheType.INTERNAL_CACHE, "document", false, OfficeDownloadCallback(4, fileName, this, ext))
            }
            else -> {
                ToastUtils.show("未提供有效的文件路径或URL")
                finish()
            }
        }
    }

    override fun loadDocument() {
        // 文档加载在bindViews中而不是这里处理
    }

    fun resolveFileName(fileUrl: String): String {
        if (!title.isNullOrEmpty()) return title!!

        val lastSlashIndex = fileUrl.lastIndexOf('/')
        return if (lastSlashIndex >= 0 && lastSlashIndex < fileUrl.length - 1) {
            val fileName = fileUrl.substring(lastSlashIndex + 1)
            fileName.ifEmpty { "document.$fileExt" }
        } else {
            "document.$fileExt"
        }
    }

    /**
     * Fills the reader bundle with the source path, the extension, a temp folder under
     * cacheDir/document and the long-press menu flag. Unsupported extensions are rejected before
     * anything is posted.
     */
    fun openDocument(filePath: String, fileExt: String) {
        val callback = SecurityObserver(this, 11)
        val bundle = Bundle().apply {
            putString("filePath", filePath)
            putString("fileExt", fileExt)
        }

        // If the temp folder can't be set up, the error is only logged; the bundle then lacks
        // "tempPath" and opening still continues.
        try {
            File(cacheDir, "document").let { f ->
                if (!f.exists()) {
                    f.mkdirs()
                }
                bundle.putString("tempPath", f.absolutePath)
            }
        } catch (e: Exception) {
            AppLog.exception("PreviewOfficeActivity", e)
        }

        bundle.putBoolean("file_reader_enable_long_press_menu", true)

        if (TbsFileInterfaceImpl.canOpenFileExt(fileExt)) {
            // Posting through flRoot runs the open step later on the main thread, after bindViews
            // has returned.
            flRoot.post(ChangeAttributesRunnable(3, this, bundle, callback))
        } else {
            AppLog.error("PreviewOfficeActivity", "不支持的文档类型: $fileExt")
            ToastUtils.show("不支持的文件类型")
            finish()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The listener is added on each configuration change and removed on its first callback, so
        // the reader gets one size update per change.
        flRoot.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        flRoot.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val width = flRoot.width
        val height = flRoot.height
        TbsFileInterfaceImpl.getInstance().onSizeChanged(width, height)
    }

    override fun onPause() {
        super.onPause()
        // Releases early only when the activity is finishing; onDestroy covers any path that
        // reaches it without a release.
        if (isFinishing && !released) {
            flRoot.removeAllViews()
            val instance = TbsFileInterfaceImpl.getInstance()
            instance.closeFileReader()
            released = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (released) return

        flRoot.removeAllViews()
        TbsFileInterfaceImpl.getInstance().closeFileReader()
        released = true
    }

    companion object {

        @JvmStatic
        fun showMessage(activity: PreviewOfficeActivity, message: String) {
            AppLog.error("PreviewOfficeActivity", message)
            activity.runOnUiThread(BatchRequestRunnable(6, activity, message))
        }

        @JvmStatic
        fun startPreview(activity: Activity, fileUrl: String, fileExt: String, title: String?) {
            activity.applicationContext.let { appContext ->
                Intent(appContext, PreviewOfficeActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra("fileUrl", fileUrl)
                    putExtra("fileExt", fileExt)
                    title?.let { putExtra("title", it) }
                }.also {
                    appContext.startActivity(it)
                }
            }
        }
    }
}
