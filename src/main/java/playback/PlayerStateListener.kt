/*
 * Looks up the activity's progress bar and error text again on every callback, so it changes only
 * what the current layout holds under those ids.
 */
package playback

import android.app.Activity
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import com.talvaria.jingtong.R

/**
 * The media player screen's state: the progress bar while buffering, the error text when playback
 * fails.
 */
class PlayerStateListener(private val activity: Activity) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        // Without a progress bar in the layout nothing changes, not even the error text.
        val progressBar = activity.findViewById<ProgressBar>(R.id.progress_bar) ?: return
        progressBar.visibility = if (playbackState == Player.STATE_BUFFERING) View.VISIBLE else View.GONE
        // Only READY hides an earlier error; idle or ended states leave it as it was.
        if (playbackState == Player.STATE_READY) {
            activity.findViewById<TextView>(R.id.tv_error)?.visibility = View.GONE
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        activity.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
        activity.findViewById<TextView>(R.id.tv_error)?.let {
            it.text = "播放失败: ${error.message}"
            it.visibility = View.VISIBLE
        }
    }
}
