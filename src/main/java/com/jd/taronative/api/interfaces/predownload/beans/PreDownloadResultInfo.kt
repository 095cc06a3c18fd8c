/*
 * Holds one pre-download result: local file path, URL validity flag, and the bundle it came from.
 */
package com.jd.taronative.api.interfaces.predownload.beans

data class PreDownloadResultInfo(
    val filePath: String?,
    var isUrlValid: Boolean = true,
    val bundleInfo: TNDownloadBundleInfo
)
