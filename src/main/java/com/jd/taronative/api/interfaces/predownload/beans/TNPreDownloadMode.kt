package com.jd.taronative.api.interfaces.predownload.beans

/**
 * Whether a pre-downloaded bundle is only read from disk or fetched when missing.
 */
enum class TNPreDownloadMode {
    CACHE_ONLY,
    CACHE_OR_DOWNLOAD
}
