package com.eldero.snapshot

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import logging.AppLog
import java.io.File
import java.io.FileOutputStream

/**
 * The cover picture of a video: its first frame as a JPEG in the cache, or null when no frame can be read.
 */
object VideoCoverUtils {
    @JvmStatic
    fun createCoverFile(context: Context, uri: Uri): File? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(context, uri)
            val frame = retriever.getFrameAtTime(0) ?: return null
            val file = File(File(context.cacheDir, "snapshot").apply { mkdirs() }, "cover_${System.currentTimeMillis()}.jpg")
            FileOutputStream(file).use { frame.compress(Bitmap.CompressFormat.JPEG, 85, it) }
            file
        } catch (e: Exception) {
            AppLog.error("VideoCoverUtils", e)
            null
        } finally {
            try {
                retriever.release()
            } catch (ignored: Exception) {
            }
        }
    }
}
