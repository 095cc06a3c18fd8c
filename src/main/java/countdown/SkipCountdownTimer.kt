package countdown

import android.os.CountDownTimer
import com.calvinex.transcoding.camerax.view.RecordLongVideoButton

/**
 * 3: the long-video button's clock. Each tick moves the progress ring (360 degrees over the whole
 * duration) and the recorded time (milliseconds); at the end the recording is finished as by a click.
 */
class SkipCountdownTimer(
    private val owner: Any,
    private val total: Int,
    interval: Int,
    private val kind: Int
) : CountDownTimer(total.toLong(), interval.toLong()) {

    override fun onTick(millisUntilFinished: Long) {
        when (kind) {
            3 -> {
                val button = owner as RecordLongVideoButton
                val elapsed = total - millisUntilFinished
                button.seconds = elapsed.toInt()
                button.progress = elapsed * 360f / total
                button.invalidate()
            }
        }
    }

    override fun onFinish() {
        when (kind) {
            3 -> {
                val button = owner as RecordLongVideoButton
                button.seconds = total
                button.progress = 360f
                button.onClick(button)
            }
        }
    }
}
