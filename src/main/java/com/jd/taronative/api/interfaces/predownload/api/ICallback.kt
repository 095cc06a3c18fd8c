package com.jd.taronative.api.interfaces.predownload.api

import com.jd.taronative.api.interfaces.predownload.beans.PreDownloadResultInfo

/**
 * Result of an asynchronous pre-download lookup.
 */
interface ICallback {
    fun onResult(info: PreDownloadResultInfo?)
}
