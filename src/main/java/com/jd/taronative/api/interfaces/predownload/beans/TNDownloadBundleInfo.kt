/*
 * Mutable template id, download URL and MD5 for one bundle to pre-download.
 */
package com.jd.taronative.api.interfaces.predownload.beans

data class TNDownloadBundleInfo(var templateId: String, var url: String, var md5: String)
