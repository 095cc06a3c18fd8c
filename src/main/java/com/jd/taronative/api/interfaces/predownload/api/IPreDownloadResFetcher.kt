/*
 * Looks up pre-downloaded bundles and their resources by bundle id, optional resource name and
 * TNPreDownloadMode, returning a PreDownloadResultInfo or null and optionally reporting through an
 * ICallback; single-string lookups are deprecated.
 */
package com.jd.taronative.api.interfaces.predownload.api

import com.jd.taronative.api.interfaces.predownload.beans.PreDownloadResultInfo
import com.jd.taronative.api.interfaces.predownload.beans.TNPreDownloadMode

interface IPreDownloadResFetcher {
    @Deprecated("")
    fun getResource(resource: String): PreDownloadResultInfo?

    //根据bundleId、mode获取
    fun getBundleById(bundleId: String, mode: TNPreDownloadMode, callback: ICallback? = null): PreDownloadResultInfo?

    fun getBundleRes(
        bundleId: String,
        resName: String?,
        mode: TNPreDownloadMode,
        callback: ICallback? = null
    ):PreDownloadResultInfo?

    @Deprecated("")
    fun getResourceAsync(resource: String, callback: ICallback)
}
