/*
 * Tests ActivityImageSelect, the preview pager, by opening it the way ActivityPictureGallery does.
 * Picks are made in the gallery, the intent the gallery starts for result (request 1002) is
 * captured and used to build the pager, and the pager's result is fed back to the gallery with
 * receiveResult. GalleryMedia publishes test images and videos before the gallery loads, and
 * waitFor polls until loading or finishing is done. The request field carries the captured intent
 * from pager to finishInto, so within a test these two must be called in that order.
 */
package com.talvaria.jingtong.base.gallery

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.talvaria.jingtong.R
import com.talvaria.jingtong.base.gallery.GalleryMedia.Companion.waitFor
import com.talvaria.jingtong.base.gallery.edit.IMGEditActivity
import com.talvaria.jingtong.base.gallery.ui.ActivityImageSelect
import com.talvaria.jingtong.base.gallery.ui.ActivityPictureGallery
import media.EditBackState
import media.MediaItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import selection.SelectedImage
import java.io.File

/** The preview pager, opened from the gallery the way the gallery opens it, and its answer back to the gallery. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ActivityImageSelectTest {
    private val app = RuntimeEnvironment.getApplication()

    private var request: Intent? = null

    /**
     * The media is published before the gallery is built so that its loader finds it; a hidden
     * progress bar marks the end of loading.
     */
    private fun gallery(media: GalleryMedia, maxNum: Int = 9): ActivityPictureGallery {
        media.publish()
        val gallery = Robolectric.buildActivity(ActivityPictureGallery::class.java,
            Intent(app, ActivityPictureGallery::class.java).putExtra("maxNum", maxNum)).setup().get()
        waitFor { gallery.progressBar!!.visibility == View.GONE }
        return gallery
    }

    /**
     * Grid position of a file, found by matching paths; -1 if the file is not listed.
     */
    private fun positionOf(gallery: ActivityPictureGallery, file: File) =
        gallery.gridAdapter!!.imageInfos.indexOfFirst { (it as MediaItem).imagePath == file.path }

    /**
     * Builds the cell's view fresh from the adapter and clicks its number badge, which picks; a
     * click on the cell itself opens the pager instead (see the second test).
     */
    private fun pick(gallery: ActivityPictureGallery, file: File) =
        gallery.gridAdapter!!.getView(positionOf(gallery, file), null, gallery.gridView).findViewById<View>(R.id.tv_select_num).performClick()

    /** Starts the pager from the intent the gallery asked for (request 1002). */
    private fun pager(gallery: ActivityPictureGallery): ActivityImageSelect {
        val started = shadowOf(gallery).nextStartedActivityForResult
        assertEquals(1002, started.requestCode)
        request = started.intent
        return Robolectric.buildActivity(ActivityImageSelect::class.java, started.intent).setup().get()
    }

    /**
     * Waits for the pager to finish, then hands its result to the gallery under the original
     * request intent, as the system would on return.
     */
    private fun finishInto(select: ActivityImageSelect, gallery: ActivityPictureGallery): Intent {
        waitFor { select.isFinishing }
        val result = shadowOf(select).resultIntent
        shadowOf(gallery).receiveResult(request, Activity.RESULT_OK, result)
        return result
    }

    @Test
    fun thePicksArePreviewedEditedUnpickedAndSent() {
        val media = GalleryMedia()
        val a = media.image("a.png")
        val v = media.video("v.mp4", 2_000)
        val gallery = gallery(media)
        pick(gallery, a)
        pick(gallery, v)
        gallery.findViewById<View>(R.id.send_images).performClick()
        val select = pager(gallery)
        // The title counts pages over the picks only: with 2 picks, page 1 reads 1/2.
        assertEquals("1/2", select.toolbar.centralTv.text.toString())
        assertEquals(2, select.thumbContainer.childCount)
        // The done label shows picks over maxNum, here 2 of 9.
        assertEquals("完成(2/9)", select.doneButton.text.toString())

        // The editor opens on the picture; its saved copy replaces it.
        select.findViewById<View>(R.id.btnEdit).performClick()
        val edit = shadowOf(select).nextStartedActivityForResult
        assertEquals(IMGEditActivity::class.java.name, edit.intent.component!!.className)
        assertEquals(Uri.fromFile(a), edit.intent.getParcelableExtra<Uri>("IMAGE_URI"))
        val edited = media.image("a_edit.png")
        // An edit result carrying IMAGE_SAVE_PATH replaces the first item's path with the edited
        // copy.
        shadowOf(select).receiveResult(edit.intent, Activity.RESULT_OK, Intent().putExtra("IMAGE_SAVE_PATH", edited.path))
        assertEquals(edited.path, select.items[0].path)

        // The video page can be played through the gallery's file provider.
        select.viewPager.currentItem = 1
        assertEquals("2/2", select.toolbar.centralTv.text.toString())
        assertEquals(View.VISIBLE, select.playButton.visibility)
        select.findViewById<View>(R.id.btnPlay).performClick()
        val play = shadowOf(select).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, play.action)
        assertEquals("com.talvaria.jingtong.common.gallery.fileProvider", play.data!!.authority)

        // The video is unpicked; done sends the edited picture alone.
        select.findViewById<View>(R.id.ckb_select).performClick()
        assertFalse(select.items[1].sel)
        assertEquals("完成(1/9)", select.doneButton.text.toString())
        select.doneButton.performClick()
        val result = finishInto(select, gallery)
        assertTrue(result.getBooleanExtra("send", false))
        assertEquals(0, result.getIntExtra("type", -1))
        // Only the edited item has an edit state: index 0 among the picks, with the new path.
        val back = result.getParcelableArrayListExtra<EditBackState>("EDIT_BACK_STATE")!!.single()
        assertEquals(0, back.index)
        assertEquals(edited.path, back.path)

        waitFor { gallery.isFinishing }
        val images = shadowOf(gallery).resultIntent.getParcelableArrayListExtra<SelectedImage>("images")!!
        assertEquals(edited.path, images.single().path)
        // The gallery keeps the path from before the edit as originalPath, alongside the edited
        // path.
        assertEquals(a.path, images.single().originalPath)
    }

    @Test
    fun aFolderPreviewPicksWithinTheLimitAndShowsGifSizes() {
        val media = GalleryMedia()
        val p = media.image("p.png")
        val q = media.image("q.png")
        val gif = media.image("g.gif")
        val gallery = gallery(media, maxNum = 1)
        // Opened from a cell: the whole folder, to pick from (mode 1).
        gallery.gridView!!.performItemClick(null, positionOf(gallery, p), 0)
        val select = pager(gallery)
        assertEquals(1, select.mode)
        // With maxNum 1 the first check succeeds and the thumbnail strip appears.
        select.findViewById<View>(R.id.tvSelect).performClick()
        assertTrue(select.selectCheckBox.isChecked)
        assertEquals(View.VISIBLE, select.thumbScroll.visibility)
        select.viewPager.currentItem = positionOf(gallery, q)
        select.findViewById<View>(R.id.ckb_select).performClick()
        // A second pick beyond maxNum 1 is refused with a toast, and the box stays unchecked.
        assertEquals("最多只能选择1个图片或视频", ShadowToast.getTextOfLatestToast())
        assertFalse(select.selectCheckBox.isChecked)

        select.viewPager.currentItem = positionOf(gallery, gif)
        // A GIF page shows its file size formatted by formatFileSize and hides the edit button.
        assertEquals("GIF大小：" + ActivityImageSelect.formatFileSize(gif.length()), select.gifSizeText.text.toString())
        assertEquals(View.GONE, select.findViewById<TextView>(R.id.btnEdit).visibility)

        // Back returns send as false, so the gallery keeps its one pick and stays open.
        select.onBackPressed()
        val result = finishInto(select, gallery)
        assertFalse(result.getBooleanExtra("send", true))
        assertEquals(1, gallery.gridAdapter!!.selectedInfos.size())
        assertFalse(gallery.isFinishing)
    }
}
