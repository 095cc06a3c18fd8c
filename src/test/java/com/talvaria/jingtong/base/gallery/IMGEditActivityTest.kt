/*
 * Drives the picture editors with native graphics. Each test opens an editor on a freshly written
 * 400 x 200 PNG and waits for layout. It then speaks in picture pixels: onView turns them into
 * view positions, drag replays them as a single touch gesture, and click presses buttons by id.
 * Results are read back from the view's image state, its child count for text stickers, and the
 * activity's result intent and saved file.
 */
package com.talvaria.jingtong.base.gallery

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.RectF
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.talvaria.jingtong.R
import com.talvaria.jingtong.base.gallery.GalleryMedia.Companion.waitFor
import com.talvaria.jingtong.base.gallery.edit.IMGEditActivity
import com.talvaria.jingtong.base.gallery.edit.IMGEditPreviewActivity
import com.talvaria.jingtong.base.gallery.edit.view.IMGStickerTextView
import com.talvaria.jingtong.base.gallery.edit.view.IMGView
import editbase.BaseEditActivity
import editmodel.EditMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The picture editor as the preview pager opens it: strokes, text, crop, undo/redo, and saving. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IMGEditActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Each call builds a new GalleryMedia, which clears the repository's folders and
     * FileProvider's cache and writes edit.png again. The extras block runs after IMAGE_URI and
     * original_key are put, so it can add or replace extras. The wait matters because onView maps
     * into the view's width and height, which are zero until layout.
     */
    private fun <T : BaseEditActivity> open(type: Class<T>, extras: Intent.() -> Unit = {}): T {
        val media = GalleryMedia()
        val picture = media.image("edit.png", width = 400, height = 200)
        val intent = Intent(app, type).putExtra("IMAGE_URI", Uri.fromFile(picture)).putExtra("original_key", true).apply(extras)
        val editor = Robolectric.buildActivity(type, intent).setup().get()
        waitFor { editor.imgView.width > 0 }
        return editor
    }

    /** Where picture point (x, y) is on the view, fitted as the view shows the whole picture. */
    private fun onView(view: IMGView, x: Float, y: Float): FloatArray {
        // CENTER scales by the smaller of the two ratios and centres the result. For example, a
        // 400 x 200 frame in an 800 x 800 view scales by 2 to 800 x 400 with a vertical offset of
        // 200, so picture point (40, 40) lands at (80, 280).
        val m = Matrix().apply { setRectToRect(view.image.frame, RectF(0f, 0f, view.width.toFloat(), view.height.toFloat()), Matrix.ScaleToFit.CENTER) }
        return floatArrayOf(x, y).also { m.mapPoints(it) }
    }

    private fun drag(view: IMGView, from: FloatArray, to: FloatArray) {
        // Every event shares the down time t, so the view sees one gesture. The four moves step a
        // quarter of the way each, 10 ms apart: dragging x from 0 to 100 moves through 25, 50, 75
        // and 100, then lifts at 100.
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0))
        for (i in 1..4) {
            val f = i / 4f
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * f, from[1] + (to[1] - from[1]) * f, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to[0], to[1], 0))
    }

    /**
     * performClick runs the view's click listener directly; its Boolean result is ignored by the
     * tests.
     */
    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    @Test
    fun strokesTextAndACropAreUndoneRedoneAndSaved() {
        val editor = open(IMGEditActivity::class.java)
        val view = editor.imgView
        val image = view.image
        click(editor, R.id.rb_doodle)
        assertEquals(EditMode.DOODLE, view.mode)
        assertEquals(View.VISIBLE, editor.colorPanel.visibility)
        drag(view, onView(view, 40f, 40f), onView(view, 360f, 40f))
        click(editor, R.id.rb_mosaic)
        drag(view, onView(view, 40f, 160f), onView(view, 360f, 160f))
        // Each drag produced exactly one path, kept in the list of the mode that was active.
        assertEquals(1, image.doodlePaths.size)
        assertEquals(1, image.mosaicPaths.size)

        click(editor, R.id.btn_text)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_text).setText("Hi")
        dialog.findViewById<View>(R.id.tv_text_done).performClick()
        // The text dialog's done button adds the sticker as a child view of the IMGView.
        assertEquals(1, view.childCount)

        click(editor, R.id.btn_undo)
        assertEquals(0, view.childCount)
        click(editor, R.id.btn_redo)
        assertEquals(1, view.childCount)
        // The last mosaic stroke is deleted by hand; undo then passes over it to the doodle.
        click(editor, R.id.btn_delete_path)
        assertEquals(0, image.mosaicPaths.size)
        // The first undo takes back the sticker. The second skips the deleted mosaic stroke and
        // takes back the doodle, so a single redo brings back only the doodle.
        click(editor, R.id.btn_undo)
        click(editor, R.id.btn_undo)
        assertEquals(0, image.doodlePaths.size)
        assertEquals(0, view.childCount)
        click(editor, R.id.btn_redo)
        assertEquals(1, image.doodlePaths.size)

        // Crop: the window's left edge is dragged a quarter in; done keeps the right 300 x 200.
        click(editor, R.id.btn_clip)
        assertEquals(View.VISIBLE, editor.clipPanel.visibility)
        // Picture x 0 to 100 is a quarter of the 400-pixel width.
        drag(view, onView(view, 0f, 100f), onView(view, 100f, 100f))
        click(editor, R.id.ib_clip_done)
        // Finishing the crop returns to the mode chosen before it, mosaic from the earlier click,
        // not to NONE.
        assertEquals(EditMode.MOSAIC, view.mode)
        assertEquals(View.GONE, editor.clipPanel.visibility)
        // A tolerance of 2 absorbs rounding in the touch mapping. Undo restores exactly 400.
        assertEquals(300f, image.clipFrame.width(), 2f)
        click(editor, R.id.btn_undo)
        assertEquals(400f, image.clipFrame.width(), 0f)
        click(editor, R.id.btn_redo)
        // The rendered bitmap has the cropped frame's size: about 300 wide and the full 200 high.
        val rendered = view.renderBitmap()!!
        assertEquals(image.clipFrame.width().toInt(), rendered.width)
        assertEquals(200, rendered.height)

        click(editor, R.id.tv_done)
        // Saving finishes the activity only after work posted back to the main looper, so waitFor
        // keeps idling it until then.
        waitFor { editor.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        val saved = shadowOf(editor).resultIntent.getStringExtra("IMAGE_SAVE_PATH")!!
        // inJustDecodeBounds reads only the header, giving the size and type without decoding
        // pixels. The PNG source comes back saved as JPEG.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(saved, bounds)
        assertEquals(rendered.width, bounds.outWidth)
        assertEquals("image/jpeg", bounds.outMimeType)
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun aTextStickerIsEightSpOnADenseScreen() {
        // The size lives in a static field that outlives a single test. Resetting it before the
        // editor opens keeps an earlier value from deciding this one.
        IMGStickerTextView.defaultTextSize = -1f
        val editor = open(IMGEditActivity::class.java)
        click(editor, R.id.btn_text)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_text).setText("Hi")
        dialog.findViewById<View>(R.id.tv_text_done).performClick()
        // xhdpi has density 2, so 8 sp at font scale 1 is 16 px. TextView.textSize reports pixels.
        assertEquals(16f, (editor.imgView.getChildAt(0) as IMGStickerTextView).textView.textSize, 0.01f)
    }

    @Test
    fun aCropLeftWithCancelKeepsThePicture() {
        val editor = open(IMGEditActivity::class.java)
        val view = editor.imgView
        click(editor, R.id.btn_clip)
        // The drag starts at the picture's bottom-right corner, so the window's right edge follows
        // the finger from 400 to 200.
        drag(view, onView(view, 400f, 200f), onView(view, 200f, 120f))
        assertEquals(200f, view.image.clipWindow.right, 2f)
        click(editor, R.id.ib_clip_cancel)
        // Cancel returns to NONE, because no mode was picked before the crop, and resets both the
        // frame and the window to the whole picture.
        assertEquals(EditMode.NONE, view.mode)
        assertEquals(RectF(0f, 0f, 400f, 200f), view.image.clipFrame)
        assertEquals(RectF(0f, 0f, 400f, 200f), view.image.clipWindow)
    }

    @Test
    fun thePreviewEditorsSaveDialogSendsOrGivesUp() {
        val editor = open(IMGEditPreviewActivity::class.java)
        // In the preview editor, done opens a save dialog instead of finishing at once.
        click(editor, R.id.tv_done)
        val dialog = editor.saveDialog
        assertTrue(dialog.isShowing)
        // The album choice needs ALLOW_SAVE_TO_ALBUM_KEY.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.save_to_album).visibility)
        dialog.findViewById<View>(R.id.save_to_message).performClick()
        waitFor { editor.isFinishing }
        val saved = File(shadowOf(editor).resultIntent.getStringExtra("IMAGE_SAVE_PATH")!!)
        assertEquals(app.cacheDir, saved.parentFile)

        // A second editor in the same test. The extra makes the album choice visible.
        val other = open(IMGEditPreviewActivity::class.java) { putExtra("ALLOW_SAVE_TO_ALBUM_KEY", true) }
        click(other, R.id.tv_done)
        assertEquals(View.VISIBLE, other.saveDialog.findViewById<View>(R.id.save_to_album).visibility)
        other.saveDialog.findViewById<View>(R.id.give_up).performClick()
        assertTrue(other.isFinishing)
        // Giving up finishes without setting any result intent.
        assertNull(shadowOf(other).resultIntent)
    }
}
