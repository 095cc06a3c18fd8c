/*
 * Runs JBCameraXVideoView inside a minimal Host activity under Robolectric. It drives the view
 * with synthetic touches, button clicks and the main looper's clock. start launches Host with a
 * cameraType extra and drains the looper, so the view has bound before any check. Tests then read
 * the view's own fields (currentState, recordTime, switchType, model) and the map and event code
 * the view hands to Host.onResult. Time limits are reached by moving the paused looper's clock
 * forward, not by sleeping.
 */
package com.calvinex.transcoding.camerax

import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import androidx.activity.ComponentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * The capture screen's jobs through JBCameraXVideoView and the stand-in camera: a tap takes a photo,
 * the long-video button records, and confirming hands back path, thumbnail, size and duration.
 * The host joins the view as RecordeNewActivity does (cameraType, lifecycle, callback).
 */
@RunWith(RobolectricTestRunner::class)
class CameraRecorderTest {

    /**
     * Host keeps only the latest onResult map and event; openGallery and onLog do nothing.
     */
    class Host : ComponentActivity(), JBCameraXVideoView.CameraXViewCallback {
        lateinit var cameraView: JBCameraXVideoView
        /**
         * result stays null until a confirm reports. The short-hold test relies on this to show
         * nothing was handed back.
         */
        var result: HashMap<String, Any>? = null
        var requestCode = 0

        // Robolectric's activity context is not tied to a display (a device's is): tie it.
        override fun attachBaseContext(newBase: android.content.Context) {
            val displays = newBase.getSystemService(android.hardware.display.DisplayManager::class.java)
            super.attachBaseContext(newBase.createDisplayContext(displays.getDisplay(android.view.Display.DEFAULT_DISPLAY)))
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            cameraView = JBCameraXVideoView(this, null)
            setContentView(cameraView)
            // With no extra the type falls back to "0". The view's lifecycle binding and callback
            // are set after it is in the content view.
            cameraView.cameraType = intent.getStringExtra("cameraType") ?: "0"
            cameraView.setBindToLifecycle(this)
            cameraView.viewCallback = this
        }

        override fun openGallery() {}

        override fun onResult(result: HashMap<String, Any>, event: Int) {
            this.result = result
            requestCode = event
        }

        override fun onLog(tag: String?, logInfo: String) {}
    }

    /**
     * setup() takes the activity through create, start and resume. The idle that follows runs the
     * work the view posted while binding, so an enabled reverse button can serve as the sign that
     * the camera is bound.
     */
    private fun start(cameraType: String): ActivityController<Host> {
        val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), Host::class.java)
            .putExtra("cameraType", cameraType)
        val controller = Robolectric.buildActivity(Host::class.java, intent).setup()
        idle()
        return controller
    }

    /**
     * idle runs only tasks already due. advance moves the looper clock by ms and runs the delayed
     * tasks that fall inside that span.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Each event uses the current uptime for both its down and event times, at point (10,10). A
     * DOWN followed at once by an UP is a zero-length tap, and a hold lasts exactly as long as the
     * time advanced between them.
     */
    private fun touch(view: View, action: Int) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10f, 10f, 0))
    }

    @Test
    fun tapTakesAPhotoAndConfirmHandsBackItsPath() {
        val host = start("0").get()
        val view = host.cameraView
        assertTrue("camera bound", view.reverseButton!!.isEnabled)

        touch(view.photographButton!!, MotionEvent.ACTION_DOWN)
        touch(view.photographButton!!, MotionEvent.ACTION_UP)
        idle()
        // A tap ends in the same state 3 that a finished video reaches, with the image preview
        // shown.
        assertEquals(3, view.currentState)
        assertEquals(View.VISIBLE, view.imagePreview!!.visibility)

        view.confirmButton!!.performClick()
        val result = host.result!!
        // A photo reports event 1 with result_data_type 2, while the video test expects event 2
        // with type 1.
        assertEquals(1, host.requestCode)
        assertEquals(2, result["result_data_type"])
        val photo = File(result["intent_path"] as String)
        assertTrue(photo.length() > 0)
        val size = BitmapFactory.decodeFile(photo.path)
        // In the default orientation the saved photo is 480 wide by 640 tall; the tilt test
        // expects the turned 640 by 480.
        assertEquals(480, size.width)
        assertEquals(640, size.height)
    }

    @Test
    fun videoModeRecordsUntilTheSecondClickAndHandsBackThumbnailSizeAndDuration() {
        val host = start("2").get()
        val view = host.cameraView
        assertEquals(2, view.model)

        view.recordButton!!.performClick()
        assertEquals(2, view.currentState)
        // Five seconds of looper time pass between the start and stop clicks. The reported
        // duration must fall between 4500 and 5000 ms, so it may trail the clock but never exceed
        // it.
        advance(5_000)
        view.recordButton!!.performClick()
        idle()
        assertEquals(3, view.currentState)

        view.confirmButton!!.performClick()
        val result = host.result!!
        assertEquals(2, host.requestCode)
        assertEquals(1, result["result_data_type"])
        assertEquals("video", result["intent_media_type"])
        assertTrue(File(result["intent_path"] as String).length() > 0)
        assertTrue(File(result["intent_video_thumb_path"] as String).isFile)
        assertEquals(480, result["intent_media_thumb_width"])
        assertEquals(640, result["intent_media_thumb_hight"])
        val duration = result["intent_video_duration"] as Long
        assertTrue("duration $duration", duration in 4_500L..5_000L)
    }

    @Test
    fun longVideoStopsByItselfAtThreeMinutes() {
        val host = start("2").get()
        val view = host.cameraView
        view.recordButton!!.performClick()
        // At 179 s the recording is still running. The next 2 s cross 180 s, and the view stops by
        // itself with recordTime held at exactly 180000.
        advance(179_000)
        assertEquals(2, view.currentState)
        advance(2_000)
        idle()
        assertEquals(3, view.currentState)
        assertEquals(180_000L, view.recordTime)
    }

    @Test
    fun holdingThePhotographButtonRecordsAtMostSixtySeconds() {
        val host = start("0").get()
        val view = host.cameraView
        val button = view.photographButton!!
        touch(button, MotionEvent.ACTION_DOWN)
        // 70 s exceeds the 60 s limit for a hold. The view stops at 60000 ms and sets switchType
        // to 2, and the later UP leaves state 3 as it is.
        advance(70_000)
        idle()
        assertEquals(60_000L, view.recordTime)
        assertEquals(3, view.currentState)
        assertEquals(2, view.switchType)
        touch(button, MotionEvent.ACTION_UP)
        assertEquals(3, view.currentState)
    }

    @Test
    fun aHoldShorterThanOneSecondIsDropped() {
        val host = start("0").get()
        val view = host.cameraView
        val button = view.photographButton!!
        touch(button, MotionEvent.ACTION_DOWN)
        // 800 ms is under one second, so the recording is dropped. The state goes back to 1 and a
        // toast is shown.
        advance(800)
        touch(button, MotionEvent.ACTION_UP)
        idle()
        assertEquals(1, view.currentState)
        assertEquals("视频至少录制1秒", ShadowToast.getTextOfLatestToast())
        view.confirmButton!!.performClick()
        // Confirming after a dropped hold produces no onResult call.
        assertNull(host.result)
    }

    @Test
    fun deviceTiltTurnsTheCapturesWhileResumed() {
        val controller = start("0")
        val view = controller.get().cameraView
        val source = view.mediaSource
        val listener = view.orientationListener
        // 44 keeps ROTATION_0 and 45 switches to ROTATION_270, so the boundary lies between them.
        // 225 gives ROTATION_90, and ORIENTATION_UNKNOWN keeps the last value.
        listener.onOrientationChanged(44)
        assertEquals(Surface.ROTATION_0, source.rotation.value)
        listener.onOrientationChanged(45)
        // The idle lets the new rotation reach the image capture's target rotation.
        idle()
        assertEquals(Surface.ROTATION_270, source.imageCapture!!.targetRotation)
        listener.onOrientationChanged(225)
        assertEquals(Surface.ROTATION_90, source.rotation.value)
        listener.onOrientationChanged(android.view.OrientationEventListener.ORIENTATION_UNKNOWN)
        assertEquals(Surface.ROTATION_90, source.rotation.value)
        idle()

        touch(view.photographButton!!, MotionEvent.ACTION_DOWN)
        touch(view.photographButton!!, MotionEvent.ACTION_UP)
        idle()
        val landscape = BitmapFactory.decodeFile(source.photoPath)
        // Taken while the rotation is 90, the photo comes out 640 wide by 480 tall.
        assertEquals(640, landscape.width)
        assertEquals(480, landscape.height)

        // Paused: the rotation is no longer applied to the captures.
        controller.pause()
        idle()
        // The capture is read after the pause. It must keep ROTATION_90 when 180 arrives, and the
        // source's rotation is only checked to be non-null.
        val capture = source.imageCapture!!
        listener.onOrientationChanged(180)
        idle()
        assertEquals(Surface.ROTATION_90, capture.targetRotation)
        assertNotNull(source.rotation.value)
    }
}
