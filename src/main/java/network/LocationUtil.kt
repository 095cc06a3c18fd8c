/*
 * Downloads a URL into a file in an app cache folder through a Retrofit DownloadService whose base
 * URL comes from the API_BASE_URL manifest meta-data. Each call gets a random id, and while the
 * request runs its Call is held in activeCalls under that id. Cancelling that Call stops the copy
 * loop in save. Bytes go to a .download temp file while an MD5 is computed, and the file is then
 * renamed into place. Callbacks are posted to the main thread as start, progress, then complete or
 * error, then finish; a cancellation posts onCancel without onFinish.
 */
package network

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import appcore.AppHolder
import com.talvaria.jingtong.base.network.download.DownloadCallback
import com.talvaria.jingtong.base.network.download.DownloadService
import logging.AppLog
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * The download manager: fetches a URL into a folder of the chosen cache and reports start,
 * progress, the finished file with its MD5, errors and cancellation to a DownloadCallback on the
 * main thread. Each download has an id; its call stays in [activeCalls] until it ends, so a screen
 * can cancel it.
 */
object LocationUtil {
    private const val TAG = "DownloadManager"

    /**
     * Keyed by the id that download returns, so a screen can look up the Call here and cancel it.
     */
    val activeCalls = ConcurrentHashMap<String, Call<ResponseBody>>()

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Built on first use, so the manifest is read only when the first network download starts, and
     * a missing API_BASE_URL throws there.
     */
    private val service: DownloadService by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl(AppHolder.getContext()))
            .build()
            .create(DownloadService::class.java)
    }

    private fun baseUrl(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("API_BASE_URL")
            ?: throw IllegalStateException("API_BASE_URL meta-data missing")
    }

    fun cacheDir(context: Context, cacheType: CacheType, dirName: String): File {
        val root = when (cacheType) {
            CacheType.INTERNAL_CACHE -> context.cacheDir
        }
        return File(root, dirName)
    }

    /**
     * Downloads [url] to [fileName] in [dirName] of [cacheType]. With [useCache] a file already
     * there is handed back without downloading. Returns the download's id.
     */
    fun download(
        url: String,
        fileName: String,
        cacheType: CacheType,
        dirName: String,
        useCache: Boolean,
        callback: DownloadCallback
    ): String {
        val id = UUID.randomUUID().toString()
        val dir = cacheDir(AppHolder.getContext(), cacheType, dirName)
        val target = File(dir, fileName)
        // An existing non-empty file counts as cached. Its MD5 is computed on the calling thread,
        // and start, complete and finish are posted together with no progress.
        if (useCache && target.isFile && target.length() > 0) {
            val md5 = md5Of(target)
            mainHandler.post {
                callback.onStart()
                callback.onDownloadComplete(target, md5)
                callback.onFinish()
            }
            // This id is never put in activeCalls, so there is nothing to cancel.
            return id
        }
        val call = service.downloadFile(url)
        activeCalls[id] = call
        // Posted before enqueue, so onStart is queued on the main handler ahead of any progress or
        // result.
        mainHandler.post { callback.onStart() }
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                val body = response.body()
                // A non-success status or an empty body reports the HTTP code and message as the
                // error.
                if (!response.isSuccessful || body == null) {
                    removeCall(id)
                    val code = response.code()
                    val message = response.message()
                    mainHandler.post {
                        callback.onError(code, message)
                        callback.onFinish()
                    }
                    return
                }
                try {
                    val md5 = save(body, dir, target, call) { progress, read, total ->
                        mainHandler.post { callback.onProgress(progress, read, total) }
                    }
                    removeCall(id)
                    // A null MD5 means save saw the call cancelled, so only onCancel is posted.
                    if (md5 == null) {
                        mainHandler.post { callback.onCancel() }
                    } else {
                        mainHandler.post {
                            callback.onDownloadComplete(target, md5)
                            callback.onFinish()
                        }
                    }
                } catch (e: IOException) {
                    removeCall(id)
                    AppLog.error(TAG, "download $url", e)
                    mainHandler.post {
                        // An IOException after a cancel is reported as a cancellation, not as an
                        // error.
                        if (call.isCanceled) {
                            callback.onCancel()
                        } else {
                            callback.onError(-1, e.message ?: "")
                            callback.onFinish()
                        }
                    }
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                removeCall(id)
                mainHandler.post {
                    if (call.isCanceled) {
                        callback.onCancel()
                    } else {
                        callback.onError(-1, t.message ?: "")
                        callback.onFinish()
                    }
                }
            }
        })
        return id
    }

    /** Writes the body to a temporary file and moves it into place; null when cancelled meanwhile. */
    private fun save(
        body: ResponseBody,
        dir: File,
        target: File,
        call: Call<ResponseBody>,
        progress: (Int, Long, Long) -> Unit
    ): String? {
        // The folder is created on demand; failing to create it goes to the IOException path in
        // download.
        if (!dir.isDirectory && !dir.mkdirs()) throw IOException("cannot create $dir")
        // Writing to a side file keeps a partial download from sitting at the target name, which
        // the cache check in download would accept.
        val temp = File(dir, target.name + ".download")
        val digest = MessageDigest.getInstance("MD5")
        val total = body.contentLength()
        var read = 0L
        var lastProgress = -1
        body.byteStream().use { input ->
            temp.outputStream().use { output ->
                val buffer = ByteArray(8192)
                while (true) {
                    // Cancellation is checked before each read, so it takes effect within one
                    // 8192-byte buffer, and the partial temp file is deleted.
                    if (call.isCanceled) {
                        temp.delete()
                        return null
                    }
                    val n = input.read(buffer)
                    if (n < 0) break
                    output.write(buffer, 0, n)
                    digest.update(buffer, 0, n)
                    read += n
                    // With an unknown length (contentLength -1) the percentage stays 0. Otherwise,
                    // for example, 8192 of 200000 bytes gives 819200 / 200000 = 4, and progress is
                    // reported only when that whole number changes.
                    val percent = if (total > 0) (read * 100 / total).toInt() else 0
                    if (percent != lastProgress) {
                        lastProgress = percent
                        progress(percent, read, total)
                    }
                }
            }
        }
        // An older file at the target is removed first, since File.renameTo may fail when the
        // target already exists.
        if (target.exists()) target.delete()
        if (!temp.renameTo(target)) throw IOException("cannot move download to $target")
        // Each byte becomes two lowercase hex digits, giving the usual 32-character MD5 text.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    /**
     * Used for cached files and hashed the same way as in save, so both paths produce matching MD5
     * text.
     */
    private fun md5Of(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                digest.update(buffer, 0, n)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    fun removeCall(id: String) {
        activeCalls.remove(id)
    }
}
