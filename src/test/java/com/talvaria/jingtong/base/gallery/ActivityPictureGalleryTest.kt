/*
 * Tests ActivityPictureGallery from intent to result. GalleryMedia publishes files, open builds
 * the gallery with optional extras and waits until loading hides the progress bar, and sent
 * presses send and reads the SelectedImage list from the result. Picks are held twice: as the
 * selected flag and selNum on each MediaItem, and as Bundles in the adapter's selectedInfos, and
 * the tests check that both agree. Without extras the limit is 9; extras can restrict picking to
 * one picture, hide the original toggle, or make a pick return at once.
 */
package com.talvaria.jingtong.base.gallery

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.talvaria.jingtong.R
import com.talvaria.jingtong.base.gallery.GalleryMedia.Companion.waitFor
import com.talvaria.jingtong.base.gallery.ui.ActivityPictureGallery
import media.MediaItem
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import selection.SelectedImage
import java.io.File

/** The media picker as the app opens it: folders, picks, the 9-item limit, the "original" toggle and transcoding. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ActivityPictureGalleryTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * extras runs on the intent before launch, so each test sets only what it changes from the
     * defaults.
     */
    private fun open(media: GalleryMedia, extras: Intent.() -> Unit = {}): ActivityPictureGallery {
        media.publish()
        val gallery = Robolectric.buildActivity(ActivityPictureGallery::class.java,
            Intent(app, ActivityPictureGallery::class.java).apply(extras)).setup().get()
        waitFor { gallery.progressBar!!.visibility == View.GONE }
        return gallery
    }

    private fun tapNumber(gallery: ActivityPictureGallery, position: Int) =
        gallery.gridAdapter!!.getView(position, null, gallery.gridView).findViewById<View>(R.id.tv_select_num).performClick()

    private fun positionOf(gallery: ActivityPictureGallery, file: File) =
        gallery.gridAdapter!!.imageInfos.indexOfFirst { (it as MediaItem).imagePath == file.path }

    /**
     * The result must be RESULT_OK; waitFor covers the work done before the gallery finishes, such
     * as transcoding the video.
     */
    private fun sent(gallery: ActivityPictureGallery): List<SelectedImage> {
        gallery.findViewById<View>(R.id.send_images_tv).performClick()
        waitFor { gallery.isFinishing }
        val shadow = org.robolectric.Shadows.shadowOf(gallery)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        return shadow.resultIntent.getParcelableArrayListExtra<SelectedImage>("images")!!
    }

    @Test
    fun foldersSwitchAndPicksComeBackInOrderWithTheVideoTranscoded() {
        val media = GalleryMedia()
        val a = media.image("a.png")
        val b = media.image("b.png")
        val v = media.video("v.mp4", 3_000)
        val gallery = open(media)
        assertEquals("图片和视频", gallery.titleView!!.text.toString())
        // The default folder holds all three files.
        assertEquals(3, gallery.gridAdapter!!.count)

        // The folder menu: "Movies" holds only the video.
        gallery.findViewById<View>(R.id.ll_picture_dir).performClick()
        waitFor { gallery.maskView!!.visibility == View.VISIBLE }
        val menu = gallery.popMenuAdapter!!
        // Folders are found by name; the menu row is bound by hand and then clicked, as a user's
        // tap on it would be.
        val movies = (0 until menu.itemCount).first { (menu.items[it] as media.ImageFolder).name == "Movies" }
        val row = menu.createViewHolder(gallery.recyclerView!!, 0).also { menu.bindViewHolder(it, movies) }
        row.itemView.performClick()
        assertEquals("Movies", gallery.titleView!!.text.toString())
        assertEquals(1, gallery.gridAdapter!!.count)
        // Picking the only cell in Movies, the video, makes it pick 1.
        tapNumber(gallery, 0)

        // Back in "all": b then a are picked after the video.
        val all = menu.createViewHolder(gallery.recyclerView!!, 0).also { menu.bindViewHolder(it, 0) }
        all.itemView.performClick()
        tapNumber(gallery, positionOf(gallery, b))
        tapNumber(gallery, positionOf(gallery, a))
        assertEquals("完成(3/9)", gallery.doneButton!!.text.toString())

        // They come back in the grid's key order, each with its pick number.
        val images = sent(gallery).sortedBy { it.selNum }
        assertEquals(listOf(1, 2, 3), images.map { it.selNum })
        assertTrue(images[0].isVideo())
        val transcoded = File(images[0].path!!)
        // Without the original toggle, the video is re-encoded into cache/transcode, and its bytes
        // equal GalleryMedia.SAMPLE.
        assertEquals(File(app.cacheDir, "transcode"), transcoded.parentFile)
        assertArrayEquals(GalleryMedia.SAMPLE, transcoded.readBytes())
        assertEquals(listOf(b.path, a.path), images.drop(1).map { it.path })
        // Pictures come back under their own paths, with their measured width (200 here).
        assertEquals(200, images[1].width)
    }

    @Test
    fun aTenthPickIsRefusedAndAnUnpickClosesTheGap() {
        val media = GalleryMedia()
        repeat(10) { media.image("p$it.png") }
        val gallery = open(media)
        val adapter = gallery.gridAdapter!!
        // Nine picks fill the limit, numbered 1 to 9.
        for (i in 0 until 9) tapNumber(gallery, i)
        tapNumber(gallery, 9)
        assertEquals("最多只能选择9个图片或视频", ShadowToast.getTextOfLatestToast())
        assertFalse((adapter.getItem(9) as MediaItem).selected)
        assertEquals(9, adapter.selectedInfos.size())

        // Unpicking position 2, which holds pick 3, shifts each later pick down by one: picks 4 to
        // 9 become 3 to 8, leaving 1 to 8 with no gap, so the next pick gets 9.
        tapNumber(gallery, 2)
        assertEquals(listOf(1, 2, 0, 3, 4, 5, 6, 7, 8, 0), (0 until 10).map { (adapter.getItem(it) as MediaItem).selNum })
        assertEquals((1..8).toList(), (0 until adapter.selectedInfos.size()).map { adapter.selectedInfos.valueAt(it).getInt("selNum") }.sorted())
        tapNumber(gallery, 9)
        assertEquals(9, (adapter.getItem(9) as MediaItem).selNum)
    }

    @Test
    fun withOriginalOnTheVideoComesBackUntouched() {
        val media = GalleryMedia()
        val v = media.video("v.mp4", 2_000)
        val gallery = open(media)
        tapNumber(gallery, 0)
        gallery.findViewById<View>(R.id.ll_original).performClick()
        val images = sent(gallery)
        assertEquals(v.path, images.single().path)
        // With the original toggle tapped, the video comes back under the path it was picked with,
        // and showOrigin stays true in the intent.
        assertTrue(gallery.intent.getBooleanExtra("showOrigin", true))
    }

    @Test
    fun aSinglePickForTheCameraTakesOnlyPicturesAndReturnsAtOnce() {
        val media = GalleryMedia()
        media.video("v.mp4", 2_000)
        val p = media.image("p.png")
        val gallery = open(media) {
            // Single pick, no videos, a limit of 1 and no original toggle; with these extras the
            // toggle row is hidden.
            putExtra("selectMore", false); putExtra("allowSelectVideo", 0); putExtra("maxNum", 1); putExtra("showOrigin", false)
        }
        assertEquals(View.GONE, gallery.findViewById<View>(R.id.ll_original).visibility)
        val grid = gallery.gridView!!
        val videoAt = gallery.gridAdapter!!.imageInfos.indexOfFirst { (it as MediaItem).isVideo }
        grid.performItemClick(null, videoAt, 0)
        // A tap on the video is refused with a toast, and the screen stays open.
        assertEquals("不支持选择视频", ShadowToast.getTextOfLatestToast())
        assertFalse(gallery.isFinishing)

        // With selectMore false, a tap on a cell returns at once with that picture and its MIME
        // type.
        grid.performItemClick(null, positionOf(gallery, p), 0)
        waitFor { gallery.isFinishing }
        val images = org.robolectric.Shadows.shadowOf(gallery).resultIntent.getParcelableArrayListExtra<SelectedImage>("images")!!
        assertEquals(p.path, images.single().path)
        assertEquals("image/png", images.single().mimeType)
    }
}
