package scanhelper;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.talvaria.jingtong.R;

import logging.AppLog;

/**
 * The scan screen's beep and vibration after a code is read. prepare() (on resume) decides: the beep
 * plays only in the normal ringer mode, and its player is made then; vibration is always on. The
 * screen plays and releases the player under this object's lock.
 */
public class ScanSoundHelper {
    private static final float BEEP_VOLUME = 0.10f;
    public final Activity activity;
    public MediaPlayer mediaPlayer;
    public boolean playBeep;
    public boolean vibrate;

    public ScanSoundHelper(Activity activity) {
        this.activity = activity;
    }

    public synchronized void prepare() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        playBeep = audio == null || audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        vibrate = true;
        if (playBeep && mediaPlayer == null) {
            mediaPlayer = buildPlayer();
        }
    }

    private MediaPlayer buildPlayer() {
        MediaPlayer player = new MediaPlayer();
        AssetFileDescriptor file = null;
        try {
            file = activity.getResources().openRawResourceFd(R.raw.scan_beep);
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT).build());
            player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            player.setOnCompletionListener(mp -> mp.seekTo(0));
            player.setVolume(BEEP_VOLUME, BEEP_VOLUME);
            player.prepare();
            return player;
        } catch (Exception e) {
            AppLog.logError("ScanSoundHelper", e);
            player.release();
            return null;
        } finally {
            closeQuietly(file);
        }
    }

    private static void closeQuietly(AssetFileDescriptor file) {
        if (file == null) {
            return;
        }
        try {
            file.close();
        } catch (Exception ignored) {
            // the player holds its own reference to the data
        }
    }
}
