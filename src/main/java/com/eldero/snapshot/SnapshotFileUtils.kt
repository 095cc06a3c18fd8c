package com.eldero.snapshot

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import com.eldero.android.jmportal.config.AppConfig
import com.eldero.jmportal.rtn.request.GatewayResponse
import kotlinx.serialization.json.Json
import logging.AppLog
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Files of the snapshot screen: where pictures and videos are written, turning a picked uri into a file,
 * and the upload to the portal's file service.
 */
class SnapshotFileUtils {
    private val client = OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build()
    private val json = Json { ignoreUnknownKeys = true }

    /** A new file for a capture, e.g. createFile(context, "jpg"). */
    fun createFile(context: Context, extension: String): File {
        val dir = File(context.getExternalFilesDir(null) ?: context.filesDir, "snapshot").apply { mkdirs() }
        return File(dir, "SNAP_${System.currentTimeMillis()}.$extension")
    }

    /** A file uri gives its file; a content uri is copied into the cache; null gives null. */
    fun uriToFile(context: Context, uri: Uri?): File? {
        if (uri == null) return null
        if (uri.scheme == null || uri.scheme == "file") return uri.path?.let { File(it) }
        return try {
            val mime = context.contentResolver.getType(uri)
            val extension = mime?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) } ?: "bin"
            val file = File(File(context.cacheDir, "snapshot").apply { mkdirs() }, "PICK_${System.currentTimeMillis()}.$extension")
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { inp -> file.outputStream().use { inp.copyTo(it) } }
            file
        } catch (e: Exception) {
            AppLog.error("SnapshotFileUtils", e)
            null
        }
    }

    fun mimeTypeOf(file: File?): String {
        val extension = file?.extension?.lowercase() ?: return ""
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "application/octet-stream"
    }

    /**
     * Uploads one file into the directory (or to the full URL) given, answering the file's URL. The service
     * answers a GatewayResponse whose data is the URL.
     */
    fun uploadFile(uploadDir: String?, file: File): String {
        if (uploadDir.isNullOrEmpty()) throw IOException("no upload directory")
        val url = if (uploadDir.startsWith("http")) uploadDir
        else AppConfig.getHostUrl().trimEnd('/') + "/api/portal/upload/" + uploadDir.trim('/')
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, file.asRequestBody(mimeTypeOf(file).toMediaTypeOrNull()))
            .build()
        val text = client.newCall(Request.Builder().url(url).post(body).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            response.body?.string() ?: throw IOException("empty response")
        }
        val answer = json.decodeFromString(GatewayResponse.serializer(), text)
        if (!answer.success || answer.code != GatewayResponse.SUCCESS_CODE || answer.data.isNullOrEmpty()) {
            throw IOException(answer.msg?.takeIf { it.isNotEmpty() } ?: "upload failed: ${answer.code}")
        }
        return answer.data
    }
}
