package adload

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.talvaria.jingtong.StartActivity
import databinding.ActivityStartBinding
import imagetarget.ImageLoadTarget

/**
 * Shows the loaded splash ad for its duration with the skip countdown. An ad url that is no image
 * (a video) plays in the player view instead; an ad that can't be shown at all is skipped.
 */
class AdImageCallback(private val activity: StartActivity) : ImageLoadTarget.Callback {

    override fun onLoaded(resource: Drawable) {
        if (activity.isFinishing || activity.isLaunched) return
        val binding = activity.binding as ActivityStartBinding
        binding.ivLogo.setImageDrawable(resource)
        binding.ivLogo.visibility = View.VISIBLE
        startCountdown()
    }

    override fun onFailed() {
        if (activity.isFinishing || activity.isLaunched) return
        val url = activity.currentAdData?.url.orEmpty()
        if (!isVideo(url)) {
            activity.adShowIsFinish = true
            activity.loadGuideUrls()
            return
        }
        val binding = activity.binding as ActivityStartBinding
        val player = ExoPlayer.Builder(activity).build()
        activity.player = player
        binding.playerView.player = player
        binding.playerView.visibility = View.VISIBLE
        player.setMediaItem(MediaItem.fromUri(Uri.parse(url)))
        player.repeatMode = Player.REPEAT_MODE_OFF
        player.prepare()
        player.play()
        startCountdown()
    }

    private fun startCountdown() {
        val ad = activity.currentAdData
        StartActivity.startSkipCountdown(activity, ad?.duration ?: 0)
        if (ad?.duration ?: 0 <= 0) {
            activity.adShowIsFinish = true
            activity.loadGuideUrls()
            return
        }
        // only an ad whose flag allows it shows the skip button
        if (ad?.flag != 1) (activity.binding as ActivityStartBinding).tvSkip.visibility = View.GONE
        activity.postAdFlagUpdate()
    }

    private fun isVideo(url: String): Boolean {
        val path = Uri.parse(url).path?.lowercase() ?: return false
        return path.endsWith(".mp4") || path.endsWith(".m3u8") || path.endsWith(".mov") || path.endsWith(".webm")
    }
}
