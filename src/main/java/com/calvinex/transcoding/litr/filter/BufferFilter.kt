package com.calvinex.transcoding.litr.filter

import buffer.ResultCallback
import errors.LocationSettingsListener

import android.media.MediaFormat

/**
 * configure and process may throw LocationSettingsListener; release declares no exception.
 */
interface BufferFilter {
    /**
     * Configure underlying filter engine with [outputFormat].
     */
    @Throws(LocationSettingsListener::class)
    fun configure(outputFormat: MediaFormat)

    /**
     * Process data represented by [producer]
     */
    @Throws(LocationSettingsListener::class)
    fun process(producer: ResultCallback)

    /**
     * Release all resources.
     */
    fun release()
}
