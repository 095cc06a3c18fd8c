package com.calvinex.transcoding.camerax

import android.os.SystemClock
import com.calvinex.transcoding.camerax.view.RecordLongVideoButton

/** The long-video button (model 2): the first click starts recording, the second or the limit ends it. */
class RecordStatusListener(private val cameraView: JBCameraXVideoView) :
    RecordLongVideoButton.OnRecordStatusListener {

    override fun onRecordStart() {
        cameraView.recordTime = 0
        cameraView.switchStateUI(2, 2, 2)
        cameraView.chronometer?.let {
            it.base = SystemClock.elapsedRealtime()
            it.start()
        }
        cameraView.mediaSource.startRecording()
    }

    /** seconds is the button's recorded time in milliseconds. */
    override fun onRecordFinish(seconds: Long?) {
        cameraView.recordTime = seconds ?: 0L
        cameraView.chronometer?.stop()
        cameraView.mediaSource.stopRecording()
    }
}
