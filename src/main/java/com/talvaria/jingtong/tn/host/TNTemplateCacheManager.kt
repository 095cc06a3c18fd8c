/*
 * Keeps the template engine's bundles on disk, one directory per template id under
 * files/tn_templates. A directory counts as usable only while it holds both index.mpk and
 * meta.json. fetch either hands the work to the engine's sync strategy or downloads the zip
 * itself: it asks the info endpoint for url, md5 and version when the load info has no url, checks
 * the md5, unzips into a temporary directory, renames that into place and reads the result back
 * through infoOf. check, checkTemplateStatus and getLocalCache read the same files, and the delete
 * methods remove a template's directory.
 */
package com.talvaria.jingtong.tn.host

import android.content.Context
import com.jd.taronative.api.TNTemplateStatus
import com.jd.taronative.api.interfaces.templatefetcher.ITemplateCacheManager
import com.jd.taronative.api.interfaces.templatefetcher.TNLoadInfo
import com.jd.taronative.api.interfaces.templatefetcher.TemplateBundleInfo
import com.jd.taronative.api.interfaces.templatefetcher.TemplateCheckStrategy
import com.jd.taronative.api.interfaces.templatefetcher.TemplateExtractInfo
import com.jd.taronative.api.interfaces.templatefetcher.TemplateInfo
import com.jd.taronative.api.interfaces.templatefetcher.TemplateStrategyHelper
import com.jd.taronative.api.interfaces.templatefetcher.TemplateSyncStrategy
import com.jd.taronative.basic.sourcemanager.data.TnTemplateSourceInfo
import com.jd.taronative.utils.TNLogger
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.ZipInputStream

/**
 * The app's template cache: bundles (zip with index.mpk and assets) are fetched from the backend's
 * template service and unzipped under files/tn_templates/<templateId>, with a meta.json holding
 * the version and the zip's md5.
 */
class TNTemplateCacheManager(context: Context, private val baseUrl: String) : ITemplateCacheManager {

    private val root = File(context.filesDir, "tn_templates")

    /**
     * A single daemon thread runs the tasks submitted here one at a time, in order, without
     * keeping the process alive.
     */
    override val work: ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, "TNTemplateCache").apply { isDaemon = true }
    }

    private fun dirOf(templateId: String) = File(root, templateId)

    private fun meta(templateId: String): JSONObject? {
        val file = File(dirOf(templateId), "meta.json")
        // A missing meta.json gives null; malformed JSON throws to the caller.
        return if (file.isFile) JSONObject(file.readText()) else null
    }

    private fun infoOf(templateId: String, source: TemplateInfo.Source): TemplateInfo? {
        val dir = dirOf(templateId)
        val meta = meta(templateId) ?: return null
        // A directory without index.mpk counts as no cache, even when meta.json exists.
        if (!File(dir, "index.mpk").isFile) return null
        // Ids are split on underscores. "g_c_my_card_3" gives group g, coding c and name my_card,
        // dropping the last part. An id of three parts or fewer uses the whole id as its name. The
        // version always comes from meta.json.
        val parts = templateId.split("_")
        return TemplateInfo(
            dir.absolutePath, templateId,
            parts.getOrElse(0) { "" }, parts.getOrElse(1) { "" },
            if (parts.size > 3) parts.subList(2, parts.size - 1).joinToString("_") else templateId,
            meta.optString("version"), source
        )
    }

    override fun check(info: TNLoadInfo, strategy: TemplateCheckStrategy?): Boolean {
        val meta = meta(info.templateId) ?: return false
        if (!File(dirOf(info.templateId), "index.mpk").isFile) return false
        // Without a strategy, a complete cache is accepted as it is.
        if (strategy == null) return true
        // The strategy judges the cache from the bundle id and zip md5 that fetch wrote into
        // meta.json.
        val cached = TnTemplateSourceInfo.Builder()
            .module(info.module)
            .templateFullName(info.templateId)
            .bundleId(meta.optString("bundleId"))
            .zipMd5(meta.optString("md5"))
            .build()
        return strategy.check(cached)
    }

    override fun checkTemplateStatus(info: TNLoadInfo): TNTemplateStatus {
        // DISK when getLocalCache finds a complete cache, else NONE.
        return TNTemplateStatus(if (getLocalCache(info) != null) TNTemplateStatus.Status.DISK else TNTemplateStatus.Status.NONE)
    }

    /**
     * Downloads the bundle, checks the md5 the service announces, unzips it and records its
     * version; null on any failure (the previous cache is kept).
     */
    override fun fetch(info: TNLoadInfo, strategy: TemplateSyncStrategy?): TemplateInfo? {
        val templateId = info.templateId
        if (templateId.isEmpty()) return null
        // With a sync strategy, the engine downloads and unpacks the bundle; this method only
        // repackages its result with source NONE, and a null result gives null.
        if (strategy != null) {
            val result = strategy.fetchSync(TemplateStrategyHelper.toSourceInfo(info)) ?: return null
            return TemplateInfo(result.unzipPath, templateId, result.extractInfo.group, result.extractInfo.coding,
                result.extractInfo.name, result.extractInfo.version, TemplateInfo.Source.NONE)
        }
        var connection: HttpURLConnection? = null
        try {
            var url = info.fileUrl
            var expected = info.fileMd5
            var version = ""
            // Only load info without a file url queries the service, and a non-200 answer there
            // ends the fetch with null. With a url given, its md5 is used and the recorded version
            // stays empty.
            if (url.isEmpty()) {
                // The template service names the bundle, its version and md5.
                val described = JSONObject(get(baseUrl + "api/tn/template/info?templateId=" +
                        URLEncoder.encode(templateId, "UTF-8")) ?: return null)
                val data = described.optJSONObject("data")
                // The answer needs resultCode 0 and a data object; a missing resultCode reads as
                // -1 and fails.
                if (described.optInt("resultCode", -1) != 0 || data == null) {
                    TNLogger.warn("template info ", templateId, " -> ", described.optString("resultMsg"))
                    return null
                }
                url = data.optString("url")
                expected = data.optString("md5")
                version = data.optString("version")
            }
            connection = URL(url).openConnection() as HttpURLConnection
            // 5 s to connect and 10 s per read. A timeout throws and ends in the catch below with
            // null.
            connection.connectTimeout = 5000
            connection.readTimeout = 10000
            if (connection.responseCode != 200) {
                TNLogger.warn("template fetch ", templateId, " -> ", connection.responseCode)
                return null
            }
            // The whole bundle is read into memory so its md5 is known before anything is written
            // to disk.
            val bytes = connection.inputStream.use { it.readBytes() }
            // Hex of the digest, two lowercase digits per byte.
            val md5 = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
            // An empty expected md5 skips the comparison. Case is ignored, so uppercase hex from
            // the service still matches.
            if (expected.isNotEmpty() && !expected.equals(md5, true)) {
                TNLogger.warn("template md5 mismatch ", templateId)
                return null
            }
            val dir = dirOf(templateId)
            // Unzipping into "<id>.tmp" beside the live directory leaves the old files alone while
            // the zip is read. Leftovers from an earlier failed attempt are cleared first.
            val tmp = File(root, "$templateId.tmp")
            tmp.deleteRecursively()
            tmp.mkdirs()
            ZipInputStream(bytes.inputStream()).use { zip ->
                var entry = zip.nextEntry
                while (entry != null) {
                    val out = File(tmp, entry.name)
                    // Each entry's canonical path must lie inside the temporary directory. A name
                    // such as "../x" throws, which ends the fetch with null.
                    if (!out.canonicalPath.startsWith(tmp.canonicalPath + File.separator)) throw IOException("bad zip entry " + entry.name)
                    if (entry.isDirectory) {
                        out.mkdirs()
                    } else {
                        out.parentFile?.mkdirs()
                        // copyTo reads only the current entry, up to its end.
                        out.outputStream().use { zip.copyTo(it) }
                    }
                    entry = zip.nextEntry
                }
            }
            // Records the service's version (empty when the url came with the load info), the
            // computed md5 and the bundle id, which check later compares.
            File(tmp, "meta.json").writeText(
                JSONObject().put("version", version).put("md5", md5).put("bundleId", info.bundleId).toString()
            )
            // The live directory is replaced only after unzipping and meta.json have succeeded.
            dir.deleteRecursively()
            if (!tmp.renameTo(dir)) return null
            // Reads the new files back, so the result carries the name parts and version as infoOf
            // derives them.
            return infoOf(templateId, TemplateInfo.Source.NONE)
        } catch (e: Exception) {
            // Any failure, including a rejected zip entry or malformed JSON, is logged and gives
            // null. A leftover tmp directory is cleared by the next fetch.
            TNLogger.logError("template fetch failed ", templateId, e)
            return null
        } finally {
            // Closes the bundle connection on every path; the info request closes its own inside
            // get().
            connection?.disconnect()
        }
    }

    private fun get(url: String): String? {
        val connection = URL(url).openConnection() as HttpURLConnection
        return try {
            connection.connectTimeout = 5000
            connection.readTimeout = 10000
            // Any status other than 200 gives null. Kotlin's String(bytes) decodes the body as
            // UTF-8.
            if (connection.responseCode == 200) connection.inputStream.use { String(it.readBytes()) } else null
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Reads the same files as check and reports them with source CACHE.
     */
    override fun getLocalCache(info: TNLoadInfo): TemplateInfo? = infoOf(info.templateId, TemplateInfo.Source.CACHE)

    override fun getLocalCachePath(info: TemplateExtractInfo): String? {
        val dir = dirOf(info.templateId)
        // Only the directory's existence is checked here, not index.mpk or meta.json.
        return if (dir.isDirectory) dir.absolutePath else null
    }

    override fun delete(templateInfo: TemplateInfo) {
        dirOf(templateInfo.templateId).deleteRecursively()
    }

    override fun deleteLocalCache(templateId: String?, module: String) {
        // The module is ignored, since directories are named by id alone.
        deleteLocalCache(templateId)
    }

    override fun deleteLocalCache(templateId: String?) {
        // The guard matters: an empty id would name tn_templates itself and delete every template.
        if (!templateId.isNullOrEmpty()) dirOf(templateId).deleteRecursively()
    }

    /**
     * The app bundles no backup templates.
     */
    override fun getBackupTemplateId(templateId: String): String? = null

    /**
     * Nothing lower is found either, and the two unzip calls below have nothing to unpack.
     */
    override fun getBackupTemplateIdOfClosestLower(templateId: String): String? = null

    override fun unzipBackup(templateId: String) {}

    override fun unzipBackUp() {}

    override fun getBundleInfo(templateId: String, version: String): TemplateBundleInfo? {
        val parts = templateId.split("_")
        // Ids with fewer than four underscore parts have no bundle info. "g_c_card_2" gives group
        // g, coding c, name card, and the bundle endpoint with the id url-encoded. The md5 is
        // empty while nothing is cached.
        if (parts.size < 4) return null
        return TemplateBundleInfo(
            templateId, baseUrl + "api/tn/template/bundle?templateId=" + URLEncoder.encode(templateId, "UTF-8"),
            meta(templateId)?.optString("md5") ?: "", parts[0], parts[1],
            parts.subList(2, parts.size - 1).joinToString("_"), version
        )
    }
}
