/*
 * Version details whose fields are all read-only except downloadUrl, which may be reassigned after
 * construction.
 */
package com.talvaria.jingtong.data

data class AppVersionResult(
val id: Long,
val versionName: String,
val versionId: String,
val internalVersionId: String,
val platform: String,
val fileName: String,
var downloadUrl: String,
val upgradeContent: String,
val remark: String,
val upgradeType: Int,
val popupInterval: Int,
val downloadFileMd5: String
)
