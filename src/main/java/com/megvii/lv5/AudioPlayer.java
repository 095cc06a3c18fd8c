package com.megvii.lv5;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

/**
 * Plays the prompt sounds: a bundled raw sound (id above 0) or a file (path), one at a time, with
 * one sound queued to follow the current one.
 */
public class AudioPlayer {
    private final Context context;
    private MediaPlayer player;
    private int nextId = -1;
    private String nextPath;

    public AudioPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Stops what is playing and plays the sound; does nothing without an id or path. */
    public synchronized void play(int soundId, String path) {
        stop();
        MediaPlayer mp = null;
        try {
            if (!TextUtils.isEmpty(path)) {
                mp = new MediaPlayer();
                mp.setDataSource(path);
                mp.prepare();
            } else if (soundId > 0) {
                mp = MediaPlayer.create(context, soundId);
            }
        } catch (Exception e) {
            if (mp != null) {
                mp.release();
            }
            mp = null;
        }
        if (mp == null) {
            return;
        }
        player = mp;
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer finished) {
                playQueued();
            }
        });
        mp.start();
    }

    /** Queues a sound after the current one; -1 and null clear the queue. */
    public synchronized void playNext(int soundId, String path) {
        nextId = soundId;
        nextPath = path;
    }

    private synchronized void playQueued() {
        int id = nextId;
        String path = nextPath;
        nextId = -1;
        nextPath = null;
        if (id > 0 || !TextUtils.isEmpty(path)) {
            play(id, path);
        }
    }

    public synchronized void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignore) {
            }
            player.release();
            player = null;
        }
    }

    public synchronized void release() {
        nextId = -1;
        nextPath = null;
        stop();
    }
}
