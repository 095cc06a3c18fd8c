package com.talvaria.jingtong.base.gallery

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaFormat
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import media.GalleryRepositoryProvider
import androidx.core.content.FileProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

/** Pictures and videos the tests put in the media store (files on external storage, rows inserted through the content resolver). */
class GalleryMedia {
    private val app = RuntimeEnvironment.getApplication()
    private val rows = ArrayList<Pair<android.net.Uri, ContentValues>>()
    private var date = 1000L
    val dir = File(Environment.getExternalStorageDirectory(), "DCIM").apply { mkdirs() }

    init {
        GalleryRepositoryProvider.repository.imageFolders.clear()
        // FileProvider keeps each authority's roots for the process; every test here has its own storage folders.
        (ReflectionHelpers.getStaticField<Any>(FileProvider::class.java, "sCache") as MutableMap<*, *>).clear()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
    }

    fun image(name: String, bucket: String = "Camera", width: Int = 200, height: Int = 100, color: Int = Color.BLUE): File {
        val file = File(dir, name)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        rows += MediaStore.Images.Media.EXTERNAL_CONTENT_URI to row(file, "image/png", bucket, 0)
        return file
    }

    /** A video whose one track the media extractor's shadow serves. */
    fun video(name: String, durationMs: Long, bucket: String = "Movies"): File {
        val file = File(dir, name).apply { writeBytes(SAMPLE) }
        val format = MediaFormat.createVideoFormat("video/avc", 320, 240).apply { setLong(MediaFormat.KEY_DURATION, durationMs * 1000) }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.path), format, SAMPLE)
        rows += MediaStore.Video.Media.EXTERNAL_CONTENT_URI to row(file, "video/mp4", bucket, durationMs)
        return file
    }

    /** Later rows are older, so the gallery lists them in the order they were made. */
    private fun row(file: File, mime: String, bucket: String, durationMs: Long) = ContentValues().apply {
        put("_data", file.path); put("_display_name", file.name); put("_size", file.length()); put("mime_type", mime)
        put("date_modified", date--); put("bucket_display_name", bucket); put("duration", durationMs)
    }

    /** Puts the rows in the media store through the content resolver. */
    fun publish() {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        for ((uri, values) in rows) app.contentResolver.insert(uri, values)
    }

    /** The media store: rows kept per table, answered to queries (the picker sorts them itself). */
    class MediaStoreProvider : ContentProvider() {
        private val tables = HashMap<android.net.Uri, MutableList<ContentValues>>()
        override fun onCreate() = true
        override fun insert(uri: android.net.Uri, values: ContentValues?): android.net.Uri {
            val table = tables.getOrPut(uri) { ArrayList() }
            table += ContentValues(values).apply { put("_id", table.size + 1) }
            return ContentUris.withAppendedId(uri, table.size.toLong())
        }
        override fun query(uri: android.net.Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            val columns = projection ?: COLUMNS
            return MatrixCursor(columns).apply { tables[uri]?.forEach { row -> addRow(columns.map { row.get(it) }) } }
        }
        override fun getType(uri: android.net.Uri): String? = null
        override fun delete(uri: android.net.Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: android.net.Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    companion object {
        val COLUMNS = arrayOf("_id", "_data", "_display_name", "_size", "mime_type", "date_modified", "bucket_display_name", "duration")
        val SAMPLE = ByteArray(4096) { (it % 251).toByte() }

        /** Runs the main looper until [done] (work on other threads posts back to it), at most 10 s. */
        fun waitFor(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (!done()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
                Thread.sleep(5)
            }
        }
    }
}
