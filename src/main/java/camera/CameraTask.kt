/*
 * Only kind 0 acts; it quits when the screen is closing or has no camera view.
 */
package camera

import com.calvinex.transcoding.camerax.JBCameraXVideoView
import com.talvaria.jingtong.R
import com.talvaria.jingtong.base.recorder.RecordeNewActivity

/** 0: the camera permissions are granted: the camera screen sets up its camera view once. */
class CameraTask(private val activity: RecordeNewActivity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                if (activity.isFinishing || activity.isDestroyed) return
                val cameraView = activity.findViewById<JBCameraXVideoView>(R.id.recorder_camera_view) ?: return
                // No lifecycle owner and no view callback means setup has not run yet, so repeated
                // runs set the camera up once.
                if (cameraView.mediaSource.lifecycleOwner == null && cameraView.viewCallback == null) {
                    activity.initData()
                }
            }
        }
    }
}
