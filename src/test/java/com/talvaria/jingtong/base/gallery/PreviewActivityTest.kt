/*
 * Starts PreviewActivity with an images list and a start index, mixing a web address and a local
 * file written through GalleryMedia. Saving is checked through the shadow resolver's recorded
 * inserts into the images table, and the toast is awaited because it appears after the work posted
 * back to the main looper. Sharing is checked through the started intent, whose EXTRA_INTENT holds
 * an ACTION_SEND with a stream URI from the app's file provider.
 */
package com.talvaria.jingtong.base.gallery

import android.content.Intent
import backend.BackendServer
import android.net.Uri
import android.provider.MediaStore
import android.widget.TextView
import com.talvaria.jingtong.R
import com.talvaria.jingtong.base.gallery.GalleryMedia.Companion.waitFor
import com.talvaria.jingtong.base.gallery.preview_picture.PreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** The picture viewer: swiping, saving to the album and sharing. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PreviewActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun picturesAreSavedToTheAlbumSwipedAndShared() {
        // The remote picture in the list is fetched from this locally started backend.
        BackendServer.start()
        val media = GalleryMedia()
        val local = media.image("a.png")
        val remote = "http://127.0.0.1:18080/static/guide1.png"
        // Robolectric's resolver does not read file URIs by itself; a device's does (Glide reads local pictures that way).
        shadowOf(app.contentResolver).registerInputStreamSupplier(Uri.fromFile(local)) { local.inputStream() }
        val viewer = Robolectric.buildActivity(PreviewActivity::class.java, Intent(app, PreviewActivity::class.java)
            .putStringArrayListExtra("images", arrayListOf(remote, local.path)).putExtra("index", 0)).setup().get()
        val indicator = viewer.findViewById<TextView>(R.id.tv_page_indicator)
        // The indicator reads page position plus one over the list size: index 0 of 2 shows 1/2.
        assertEquals("1/2", indicator.text.toString())
        assertEquals("保存", viewer.saveButton.text.toString())

        // The web picture is fetched as a file and put in the album.
        viewer.saveButton.performClick()
        val resolver = shadowOf(app.contentResolver)
        // A lambda rather than a list, so each waitFor check filters the inserts recorded so far.
        val album = { resolver.insertStatements.filter { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI } }
        waitFor { album().isNotEmpty() }
        // single() also asserts that the first save inserted exactly one album row.
        val values = album().single().contentValues
        assertEquals("Pictures/JingTong", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        assertEquals("image/png", values.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        waitFor { ShadowToast.getTextOfLatestToast() == "图片已保存到相册" }

        // Changing the pager page updates the indicator at once, with no looper idling.
        viewer.viewPager.currentItem = 1
        assertEquals("2/2", indicator.text.toString())
        // A local picture is saved too.
        viewer.saveButton.performClick()
        // The count of 2 covers both saves, remote then local.
        waitFor { album().size == 2 }
        viewer.shareButton.performClick()
        // peekNextStartedActivity leaves the intent in place, so nextStartedActivity below still
        // returns it.
        waitFor { shadowOf(viewer).peekNextStartedActivity() != null }
        val send = shadowOf(viewer).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("com.talvaria.jingtong.common.gallery.fileProvider", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
    }

    @Test
    fun withoutPicturesTheViewerCloses() {
        // Without the images extra, the activity finishes during setup.
        val viewer = Robolectric.buildActivity(PreviewActivity::class.java, Intent(app, PreviewActivity::class.java)).setup().get()
        assertTrue(viewer.isFinishing)
    }
}
