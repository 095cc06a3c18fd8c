/*
 * Starts RecordeNewActivity with camera type and facing extras, drives the buttons of its
 * JBCameraXVideoView to take a photo or record a video, then reads the result intent the activity
 * finishes with. launch grants camera and audio permission unless told not to, and adjusts the
 * base context before the activity starts. It then idles the looper so posted startup work runs.
 * Tests check the result type codes, file paths, thumbnail size, duration, the front lens's
 * colour, and that the screen closes without permission.
 */
package com.talvaria.jingtong.base.recorder

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.camera.lifecycle.ProcessCameraProvider
import com.calvinex.transcoding.camerax.JBCameraXVideoView
import com.talvaria.jingtong.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

/** The camera screen as the app starts it: photo and video through the stand-in camera, handed back as the result. */
@RunWith(RobolectricTestRunner::class)
class RecordeNewActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun launch(cameraType: String, facing: Int, grant: Boolean = true): ActivityController<RecordeNewActivity> {
        // Granted before create, so the activity sees the permissions from the start; skipping
        // this is what the last test relies on.
        if (grant) shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val controller = Robolectric.buildActivity(
            RecordeNewActivity::class.java,
            Intent(app, RecordeNewActivity::class.java).putExtra("cameraType", cameraType).putExtra("intent_camera_facing", facing)
        ).create()
        // Robolectric's activity context is not tied to a display (a device's is): tie it.
        var base: Context = controller.get().baseContext
        // Unwraps every ContextWrapper down to the innermost context, the object that holds
        // mContextType.
        while (base is ContextWrapper) base = base.baseContext
        ReflectionHelpers.setField(base, "mContextType",
            ReflectionHelpers.getStaticField<Int>(base.javaClass, "CONTEXT_TYPE_ACTIVITY"))
        controller.start().resume().visible()
        // Runs work posted during start and resume before the test touches the view.
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    private fun cameraView(activity: Activity) = activity.findViewById<JBCameraXVideoView>(R.id.recorder_camera_view)

    @Test
    fun aPhotoFromTheFrontCameraIsHandedBack() {
        val activity = launch("1", 0).get()
        val view = cameraView(activity)
        val button = view.photographButton!!
        // Down and up carry the same timestamp, so the button sees a touch with no time held.
        val now = SystemClock.uptimeMillis()
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5f, 5f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        view.confirmButton!!.performClick()

        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
        // Result type 2 marks a photo here and 1 a video in the next test.
        assertEquals(2, result.getIntExtra("result_data_type", 0))
        // The defaults are the opposite of the expected values, so a missing extra fails the
        // check.
        assertFalse(result.getBooleanExtra("original", true))
        assertTrue(result.getBooleanExtra("allowEditImage", false))
        val photo = BitmapFactory.decodeFile(result.getStringExtra("intent_path"))
        // A width of 480 px matches the thumbnail width the video test expects.
        assertEquals(480, photo.width)
        // The front lens's colour, within the JPEG's rounding.
        val pixel = photo.getPixel(10, 10)
        // Shifts 16, 8 and 0 pick out red, green and blue; each is compared with the same channel
        // of the front lens colour, within 2 levels.
        for (shift in intArrayOf(16, 8, 0)) {
            assertEquals(((ProcessCameraProvider.FRONT_LENS_COLOR shr shift) and 0xFF).toDouble(), ((pixel shr shift) and 0xFF).toDouble(), 2.0)
        }
    }

    @Test
    fun aVideoIsHandedBackWithThumbnailSizeAndSeconds() {
        val activity = launch("2", 1).get()
        val view = cameraView(activity)
        view.recordButton!!.performClick()
        // 3.4 s of looper time pass between start and stop, and the duration extra is expected as
        // 3 whole seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3_400))
        view.recordButton!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        view.confirmButton!!.performClick()

        val result = shadowOf(activity).resultIntent
        assertEquals(1, result.getIntExtra("result_data_type", 0))
        assertTrue(File(result.getStringExtra("intent_path")!!).isFile)
        assertTrue(File(result.getStringExtra("intent_video_thumb_path")!!).isFile)
        assertEquals(480, result.getIntExtra("intent_media_thumb_width", 0))
        // The thumbnail is 480 wide by 640 high; the extra is named "hight" as the activity writes
        // it.
        assertEquals(640, result.getIntExtra("intent_media_thumb_hight", 0))
        assertEquals("video", result.getStringExtra("intent_media_type"))
        assertEquals(3, result.getIntExtra("intent_video_duration", 0))
    }

    @Test
    fun withoutCameraPermissionTheScreenCloses() {
        // Only the permission grant is skipped; finishing during launch is the whole check, and no
        // result is read.
        val activity = launch("0", 1, grant = false).get()
        assertTrue(activity.isFinishing)
    }
}
