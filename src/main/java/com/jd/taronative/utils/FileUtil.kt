package com.jd.taronative.utils

import java.io.File

/**
 * Reads files of an unzipped template bundle.
 */
object FileUtil {

    /**
     * The bytes of dir/name, or null when the directory or file is missing or unreadable.
     */
    @JvmStatic
    fun readFileBytes(dir: String?, name: String): ByteArray? {
        if (dir.isNullOrEmpty()) return null
        val file = File(dir, name)
        if (!file.isFile) return null
        return try {
            file.readBytes()
        } catch (e: Exception) {
            TNLogger.logError("readFileBytes ", file.path, e)
            null
        }
    }
}
