package playback

import android.view.View
import com.calvinex.transcoding.camerax.JBCameraXVideoView
import com.calvinex.transcoding.camerax.listener.OnVideoPlayPrepareListener

/** Shows the recorded video once its playback on the result screen is ready. */
class PlaybackCallback(private val cameraView: JBCameraXVideoView) : OnVideoPlayPrepareListener {
    override fun onPrepared() {
        cameraView.textureView?.visibility = View.VISIBLE
        cameraView.reportLog("JBCameraXVideoView", "video playback prepared")
    }
}
