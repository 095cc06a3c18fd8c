/*
 * Exercises the complaint capture screen and the portal snapshot screen under Robolectric,
 * clicking their views and feeding activity results by hand. setUp starts backend.BackendServer
 * and grants the camera permission. It also sets the static fields on SnapshotActivity, including
 * a listener that collects each result string. Camera photos are checked end to end: each returned
 * url is downloaded and compared with the local file. The portal screen instead hands its result
 * to the JavaScript callback held in RnCallbackHolder, and files picked there are typed through a
 * stub content provider.
 */
package com.eldero.snapshot

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import callback.CameraRecorderListener
import com.eldero.android.jmportal.bridge.rnbridge.RnCallbackHolder
import com.eldero.android.jmportal.bridge.rnbridge.snapshot.PrecautionDialog
import com.facebook.react.bridge.Callback
import com.talvaria.jingtong.R
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL
import java.time.Duration
import com.eldero.android.jmportal.bridge.rnbridge.snapshot.SnapshotActivity as PortalSnapshotActivity

@RunWith(RobolectricTestRunner::class)
class SnapshotActivityTest {
    private val results = ArrayList<String>()

    @Before
    fun setUp() {
        backend.BackendServer.start()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        SnapshotActivity.uploadDir = "complaint"
        SnapshotActivity.complaintId = "C1"
        SnapshotActivity.complaintType = "1"
        SnapshotActivity.cameraRecorderListener = object : CameraRecorderListener {
            override fun onResult(result: String) { results += result }
            override fun onNavigate(page: String) {}
        }
    }

    /**
     * Runs every task already due on the main looper. Each open and click is followed by it, so
     * posted work has run before anything is asserted.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open() = Robolectric.buildActivity(SnapshotActivity::class.java).setup().get().also { idle() }

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun twoPhotosFromTheCameraAreUploadedAndHandedBack() {
        val activity = open()
        click(activity, R.id.button_capture)
        click(activity, R.id.button_capture)
        assertEquals(View.VISIBLE, activity.homeButtonConfirm.visibility)
        activity.homeButtonConfirm.performClick()
        assertEquals(View.VISIBLE, activity.loadingOverlay.visibility)
        val end = System.currentTimeMillis() + 10_000
        // The result arrives only after the upload, so the main looper is pumped every 20 ms for
        // up to 10 seconds. single() below fails if no result or more than one result came.
        while (results.isEmpty() && System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }

        val result = JSONObject(results.single())
        assertEquals("C1", result.getString("complaintId"))
        val files = result.getJSONArray("files")
        assertEquals(2, files.length())
        listOf(activity.photoUri1!!, activity.photoUri2!!).forEachIndexed { i, uri ->
            assertEquals("image/jpeg", files.getJSONObject(i).getString("mimeType"))
            // Each uploaded file, fetched back from its returned url, must match the bytes of the
            // local photo in the same position.
            assertArrayEquals(File(uri.path!!).readBytes(), URL(files.getJSONObject(i).getString("url")).readBytes())
        }
        assertEquals(View.GONE, activity.loadingOverlay.visibility)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun galleryNotesMustBeAgreedToBeforeAVideoIsChosen() {
        val activity = open()
        click(activity, R.id.tab_video_complaint)
        click(activity, R.id.gallery_ll)
        val dialog = ShadowDialog.getLatestDialog() as PrecautionDialog
        assertEquals("违法投诉注意事项", dialog.titleTv.text.toString())
        dialog.confirmBtn.performClick()
        // Confirming without ticking the agreement keeps the dialog open and starts no pick.
        assertTrue(dialog.isShowing)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        dialog.agreementIv.performClick()
        dialog.confirmBtn.performClick()
        idle()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        assertEquals("video/*", pick.intent.type)
        val video = File(activity.cacheDir, "picked.mp4").apply { writeBytes(ByteArray(16)) }
        // The picked video is handed back as a file uri, answering the same intent that started
        // the pick.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(video)))
        idle()
        // A video chosen from the gallery sets complaintMode to 2 and shows the preview with its
        // play button.
        assertEquals(2, activity.complaintMode)
        assertEquals(View.VISIBLE, activity.previewRl.visibility)
        assertEquals(View.VISIBLE, activity.buttonPlay.visibility)
    }

    @Test
    fun aRecordingStopsOnlyAfterFiveSeconds() {
        val activity = open()
        click(activity, R.id.tab_video_complaint)
        click(activity, R.id.button_record)
        assertTrue(activity.isRecording)
        // A tap on the progress button before five seconds does not stop the recording.
        click(activity, R.id.button_record_pb)
        assertTrue(activity.isRecording)
        // Advances the looper clock by 5.1 seconds, just past five seconds, and runs the delayed
        // tasks that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5_100))
        click(activity, R.id.button_record_pb)
        assertEquals(false, activity.isRecording)
        // A finished recording sets complaintMode to 1, leaves its file at recordUri and brings
        // the bottom tab back.
        assertEquals(1, activity.complaintMode)
        assertEquals(View.VISIBLE, activity.previewRl.visibility)
        assertTrue(File(activity.recordUri!!.path!!).exists())
        assertEquals(View.VISIBLE, activity.bottomTab.visibility)
    }

    @Test
    fun portalScreenHandsItsPhotosToTheHeldJsCallbackOnce() {
        val got = ArrayList<Any?>()
        // Collects the first argument of each call to the held callback.
        RnCallbackHolder.callback = Callback { args -> got += args[0] }
        val activity = Robolectric.buildActivity(PortalSnapshotActivity::class.java).setup().get()
        repeat(2) {
            click(activity, R.id.button_capture)
            val take = shadowOf(activity).nextStartedActivityForResult
            // Each capture starts an activity for result, which is answered with RESULT_OK and no
            // data intent.
            shadowOf(activity).receiveResult(take.intent, Activity.RESULT_OK, null)
            idle()
        }
        click(activity, R.id.home_button_confirm)
        val result = JSONObject(got.single() as String)
        assertEquals("image", result.getString("fileType"))
        assertEquals(listOf(activity.uri1.toString(), activity.uri2.toString()),
            List(2) { result.getJSONArray("files").getString(it) })
        // The held callback is cleared after its one call.
        assertNull(RnCallbackHolder.callback)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun portalRepairShowsAPickedPictureAsAPicture() {
        val activity = Robolectric.buildActivity(PortalSnapshotActivity::class.java).setup().get()
        click(activity, R.id.tab_facility_repair)
        click(activity, R.id.gallery_ll)
        val dialog = ShadowDialog.getLatestDialog() as PrecautionDialog
        dialog.agreementIv.performClick()
        dialog.confirmBtn.performClick()
        idle()
        val pick = shadowOf(activity).nextStartedActivityForResult
        // Registered before the result is delivered, so the content uri below resolves to
        // image/png through PickedFiles.
        Robolectric.setupContentProvider(PickedFiles::class.java, "picked")
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://picked/p.png")))
        idle()
        assertEquals(View.VISIBLE, activity.imagePreview.visibility)
        assertEquals(View.GONE, activity.buttonPlay.visibility)
    }

    /** A gallery's provider: it tells a picked file's type by its name. */
    class PickedFiles : ContentProvider() {
        override fun onCreate() = true
        /**
         * Only a path ending in .png is typed as an image. Any other path, including one with no
         * extension, is reported as video/mp4.
         */
        override fun getType(uri: Uri) = if (uri.path!!.endsWith(".png")) "image/png" else "video/mp4"
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
    }
}
