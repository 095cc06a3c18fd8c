package com.calvinex.transcoding.camerax

import android.media.SoundPool

/** Plays the recording-finished sound once it has loaded. */
class SoundLoadCompleteListener : SoundPool.OnLoadCompleteListener {
    override fun onLoadComplete(soundPool: SoundPool, sampleId: Int, status: Int) {
        if (status == 0) {
            soundPool.play(sampleId, 1f, 1f, 1, 0, 1f)
        }
    }
}
