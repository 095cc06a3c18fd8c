/*
 * Callbacks reporting a photo capture and each stage of video recording.
 */
package com.calvinex.transcoding.camerax.listener

interface CaptureListener {
    fun onTakePhoto()
    fun onRecordProgress(duration: Long)
    fun onRecordStart()
    fun onRecordStop(duration: Long)
    fun onRecordCancel()
}
