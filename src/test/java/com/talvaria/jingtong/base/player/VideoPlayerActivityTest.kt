/*
 * Runs VideoPlayerActivity under Robolectric with media URL, file type and title extras, then
 * checks the player and the text views it shows. launch builds the activity and fully sets it up.
 * waitFor advances the main looper until the player reports a duration or the error view appears.
 * A one-second WAV file written to the cache serves the local-file case and, once uploaded to
 * BackendServer, the HTTP case.
 */
package com.talvaria.jingtong.base.player

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.media3.ui.PlayerView
import com.talvaria.jingtong.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoPlayerActivityTest {

    /**
     * setup drives create, start, resume and visible, so the player already exists when a test
     * looks it up.
     */
    private fun launch(url: String?, type: String?) = Robolectric.buildActivity(
        VideoPlayerActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity::class.java)
            .putExtra("media_url", url).putExtra("file_type", type).putExtra("title", "录音")
    ).setup()

    /** Runs the main looper (and the player's clock) until [done] or 10 s of real time. */
    private fun waitFor(done: () -> Boolean) {
        // Stops after 10 s of wall clock without failing; the assertions that follow report any
        // timeout.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            // Each pass moves looper time by 20 ms, which drives the player's clock, and the short
            // real sleep gives its loading threads time to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    private fun wav(): File {
        // 8000 zeroed 16-bit mono samples at 8000 Hz give a byte rate of 8000 × 2 = 16000, a block
        // align of 2, 16000 data bytes and a RIFF size of 36 + 16000. That is exactly one second
        // of audio, hence the 1000 ms durations asserted below.
        val samples = 8000
        // 44 bytes is the size of the header written next, followed by the sample data.
        val b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN)
        b.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(samples * 2)
        return File(RuntimeEnvironment.getApplication().cacheDir, "clip.wav").apply { writeBytes(b.array()) }
    }

    @Test
    fun playsALocalAudioFileWithItsNameShown() {
        val file = wav()
        val activity = launch(file.absolutePath, "audio").get()
        val player = activity.findViewById<PlayerView>(R.id.player_view).player!!
        // The duration stays unset until the media is prepared, so a positive value means the file
        // was read.
        waitFor { player.duration > 0 }
        assertEquals(1000L, player.duration)
        assertTrue(player.playWhenReady)
        // For audio, the name view shows the path exactly as it was passed in.
        assertEquals(file.absolutePath, activity.findViewById<TextView>(R.id.tv_audio_name).text.toString())
        assertEquals("录音", activity.findViewById<TextView>(R.id.tv_toolbar_title).text.toString())
        assertEquals(View.GONE, activity.findViewById<TextView>(R.id.tv_error).visibility)
    }

    @Test
    fun streamsAnHttpUrl() {
        backend.BackendServer.start()
        // Puts the same clip behind the server's file API under the download path used next.
        backend.FileApi.put("clip.wav", "audio/wav", wav().readBytes())
        // file_type "video" hides the audio name view, even though the content is audio.
        val activity = launch(backend.BackendServer.baseUrl() + "api/file/download/clip.wav", "video").get()
        val player = activity.findViewById<PlayerView>(R.id.player_view).player!!
        waitFor { player.duration > 0 }
        assertEquals(1000L, player.duration)
        assertEquals(View.GONE, activity.findViewById<TextView>(R.id.tv_audio_name).visibility)
    }

    @Test
    fun aFileThatCannotBePlayedShowsTheErrorText() {
        // A path in the cache dir that is never written, launched with no type.
        val missing = File(RuntimeEnvironment.getApplication().cacheDir, "gone.mp4").absolutePath
        val activity = launch(missing, null).get()
        val error = activity.findViewById<TextView>(R.id.tv_error)
        // The failure is reported asynchronously, so the test waits for the view to appear.
        waitFor { error.visibility == View.VISIBLE }
        assertTrue(error.text.toString(), error.text.startsWith("播放失败"))
        assertEquals(View.GONE, activity.findViewById<TextView>(R.id.tv_audio_name).visibility)
    }

    @Test
    fun noUrlShowsTheEmptyAddressText() {
        // With no URL the error is already shown after setup, so no waiting is needed.
        val activity = launch(null, null).get()
        val error = activity.findViewById<TextView>(R.id.tv_error)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals("媒体地址不能为空", error.text.toString())
    }
}
