package com.calvinex.transcoding.camerax

import android.os.SystemClock

/**
 * The photograph button: a tap takes a photo, a hold records a video (model 1).
 */
class CaptureListener(private val cameraView: JBCameraXVideoView) :
    com.calvinex.transcoding.camerax.listener.CaptureListener {

    override fun onTakePhoto() {
        cameraView.switchStateUI(1, 2, 1)
        cameraView.mediaSource.takePhoto()
    }

    override fun onRecordStart() {
        cameraView.recordTime = 0
        cameraView.switchStateUI(cameraView.model, 2, 2)
        cameraView.chronometer?.let {
            it.base = SystemClock.elapsedRealtime()
            it.start()
        }
        cameraView.mediaSource.startRecording()
    }

    override fun onRecordProgress(duration: Long) {
        cameraView.recordTime = duration
    }

    override fun onRecordStop(duration: Long) {
        cameraView.recordTime = duration
        cameraView.chronometer?.stop()
        cameraView.mediaSource.stopRecording()
    }

    /** A hold shorter than the button's minimum: the recording is dropped. */
    override fun onRecordCancel() {
        cameraView.recordTime = 0
        cameraView.chronometer?.stop()
        cameraView.showPreview()
        cameraView.mediaSource.stopRecording()
        cameraView.showMessage("视频至少录制1秒")
    }
}
