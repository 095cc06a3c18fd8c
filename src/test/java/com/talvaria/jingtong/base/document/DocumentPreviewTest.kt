/*
 * Exercises the two document screens against the backend. PreviewPdfActivity downloads a PDF into
 * the cache's document folder, or reads it from bytes in the intent, and shows its pages;
 * PreviewOfficeActivity downloads an office file and opens it in the reader. Downloads are
 * registered in LocationUtil.activeCalls under the activity's downloadId, and the tests read that
 * map to check that finished or closed screens leave no call behind. Errors surface in the page
 * text or in a toast.
 */
package com.talvaria.jingtong.base.document

import android.content.Intent
import android.os.Looper
import android.view.View
import backend.BackendServer
import backend.FileApi
import com.tencent.tbs.reader.TbsFileInterfaceImpl
import network.LocationUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class DocumentPreviewTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        BackendServer.start()
    }

    private fun url(name: String) = BackendServer.baseUrl() + "api/file/download/" + name

    /**
     * Polls the condition for up to 10 s of wall time, idling the main looper between checks so
     * callbacks posted from the download thread can run; the final idle drains whatever the last
     * callback posted. On timeout it returns silently, and the assertions that follow report the
     * failure.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * setClass fills in the component, so callers pass only the extras.
     */
    private fun <T : android.app.Activity> launch(type: Class<T>, intent: Intent) =
        Robolectric.buildActivity(type, intent.setClass(app, type)).setup()

    @Test
    fun pdfFromAUrlIsDownloadedToTheCacheThenShownWithItsPages() {
        val activity = launch(PreviewPdfActivity::class.java, Intent().putExtra("fileUrl", url("guide.pdf"))).get()
        waitFor { activity.pdfView.pageCount > 0 }
        assertEquals(3, activity.pdfView.pageCount)
        assertEquals(View.GONE, activity.loadingPlaceholder.visibility)
        assertTrue(File(app.cacheDir, "document/guide.pdf").isFile)
        // An empty map after success shows that the finished download removed its own entry.
        assertTrue(LocationUtil.activeCalls.isEmpty())

        activity.pdfView.jumpTo(2)
        // jumpTo takes a zero-based index: jumping to 2 in a three-page file reports currentPage
        // 2.
        assertEquals(2, activity.currentPage)
    }

    @Test
    fun aPdfUrlEndingInASlashIsSavedUnderTheDefaultName() {
        // The file is registered on the server under a name ending in a slash, so the URL carries
        // no file name and the screen saves under document.pdf in the same folder.
        FileApi.put("guide/", "application/pdf", java.net.URL(url("guide.pdf")).readBytes())
        val activity = launch(PreviewPdfActivity::class.java, Intent().putExtra("fileUrl", url("guide/"))).get()
        waitFor { activity.pdfView.pageCount > 0 }
        assertEquals(3, activity.pdfView.pageCount)
        assertTrue(File(app.cacheDir, "document/document.pdf").isFile)
    }

    @Test
    fun aMissingPdfShowsTheDownloadError() {
        val activity = launch(PreviewPdfActivity::class.java, Intent().putExtra("fileUrl", url("nothing.pdf"))).get()
        waitFor { activity.pageText.text.isNotEmpty() }
        assertTrue(activity.pageText.text.toString(), activity.pageText.text.contains("404"))
        // A failed download leaves no partial file in the cache.
        assertFalse(File(app.cacheDir, "document/nothing.pdf").exists())
    }

    @Test
    fun bytesThatAreNoPdfShowTheLoadError() {
        val activity = launch(PreviewPdfActivity::class.java, Intent().putExtra("fileBytes", "hello".toByteArray())).get()
        waitFor { activity.pageText.text.isNotEmpty() }
        assertTrue(activity.pageText.text.startsWith("从字节加载PDF失败"))
    }

    @Test
    fun closingThePdfScreenCancelsItsDownload() {
        val release = CountDownLatch(1)
        // The server holds back slow.pdf's response until the latch opens, so the call is still
        // active when the screen is destroyed.
        FileApi.holdUntil("slow.pdf", release)
        val controller = launch(PreviewPdfActivity::class.java, Intent().putExtra("fileUrl", url("slow.pdf")))
        val id = controller.get().downloadId
        val call = LocationUtil.activeCalls[id]!!
        controller.pause().stop().destroy()
        // The latch opens only after destroy, so cancellation, not completion, is what ends the
        // call.
        release.countDown()
        assertTrue(call.isCanceled)
        assertNull(LocationUtil.activeCalls[id])
    }

    @Test
    fun officeFileFromAUrlIsDownloadedThenOpenedInTheReader() {
        val controller = launch(
            PreviewOfficeActivity::class.java,
            Intent().putExtra("fileUrl", url("notice.docx")).putExtra("fileExt", "docx")
        )
        val activity = controller.get()
        val reader = TbsFileInterfaceImpl.getInstance()
        waitFor { reader.openPath != null }
        assertEquals(File(app.cacheDir, "document/notice.docx").absolutePath, reader.openPath)
        assertEquals(1, activity.flRoot.childCount)
        assertEquals(View.GONE, activity.loadingLayout.visibility)

        // Calling finish before pause means the screen is already finishing when it pauses; at
        // that point it releases the reader, which clears the open path.
        activity.finish()
        controller.pause()
        assertTrue(activity.released)
        assertNull(reader.openPath)
    }

    @Test
    fun anOfficeFileOfAnUnsupportedTypeClosesTheScreen() {
        // The file exists, so only its zip extension is left for the screen to refuse.
        val file = File(app.cacheDir, "a.zip").apply { writeText("zip") }
        val activity = launch(
            PreviewOfficeActivity::class.java,
            Intent().putExtra("filePath", file.absolutePath).putExtra("fileExt", "zip")
        ).get()
        assertEquals("不支持的文件类型", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
