package media

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory

/** Plays a media URL (http/https) on this player; with [playWhenReady] it starts once ready. */
fun ExoPlayer.loadMediaUrl(context: Context, url: String, playWhenReady: Boolean) {
    val mediaItem = MediaItem.fromUri(Uri.parse(url))
    setMediaSource(DefaultMediaSourceFactory(context).createMediaSource(mediaItem))
    prepare()
    this.playWhenReady = playWhenReady
}
