package dispatch

import com.calvinex.transcoding.camerax.JBCameraXVideoView

/** 28: the camera view logs (tag, message) on the main thread. */
class ChangeAttributesRunnable(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            28 -> (second as JBCameraXVideoView).reportLog(first as String?, third as String)
        }
    }
}
