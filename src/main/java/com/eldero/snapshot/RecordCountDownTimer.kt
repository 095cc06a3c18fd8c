package com.eldero.snapshot

import android.os.CountDownTimer

/**
 * The countdown of a recording, shown on the record button's progress and in tips1. A video needs at
 * least 5 seconds: the first timer (isReady false) runs those, then hands over to one for the rest of the
 * 30 seconds (isReady true), after which the recording stops by itself. Stopping is allowed only once
 * ready.
 */
class RecordCountDownTimer(
    val milliSeconds: Long,
    val isReady: Boolean,
    val activity: SnapshotActivity
) : CountDownTimer(milliSeconds, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        val elapsed = ((milliSeconds - millisUntilFinished + 500) / 1000).toInt()
        activity.buttonRecordPb.progress = elapsed
        activity.tips1.text = if (isReady) {
            "还可录制${(millisUntilFinished + 500) / 1000}秒，点击结束"
        } else {
            "已录制${elapsed}秒，至少需录制${milliSeconds / 1000}秒"
        }
    }

    override fun onFinish() {
        activity.buttonRecordPb.progress = activity.buttonRecordPb.max
        if (isReady) {
            activity.activeRecording?.stop()
        } else {
            activity.startRecordTimer(MAX_MILLIS - milliSeconds, true)
        }
    }

    companion object {
        const val MIN_MILLIS = 5000L
        const val MAX_MILLIS = 30000L
    }
}
