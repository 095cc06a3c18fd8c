/*
 * Single no-argument callback signalling that video playback preparation has finished.
 */
package com.calvinex.transcoding.camerax.listener

interface OnVideoPlayPrepareListener {
    fun onPrepared()
}
