/*
 * Maps player callbacks to the view's playback states, and starts or stops progress updates as
 * playing starts or stops. The view is held weakly, so once it is collected every callback returns
 * early.
 */
package com.talvaria.jingtong.tn.impl.video;

import androidx.annotation.NonNull;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import java.lang.ref.WeakReference;

/**
 * Turns the player's state into the view's playback states for the template.
 */
public class VideoPlayerListener implements Player.Listener {

    private final WeakReference<TNVideoView> viewRef;

    public VideoPlayerListener(TNVideoView view) {
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        TNVideoView view = viewRef.get();
        if (view == null) return;
        switch (playbackState) {
            // Every buffering, including a stall mid-play, is reported as PREPARING.
            case Player.STATE_BUFFERING:
                TNVideoView.notifyPlaybackState(view, TNVideoView.PlaybackState.PREPARING);
                break;
            case Player.STATE_READY:
                // isPrepared, reset on a new url, limits PREPARED to the media's first READY; a
                // return to READY after buffering sends nothing.
                if (!view.isPrepared) {
                    view.isPrepared = true;
                    TNVideoView.notifyPlaybackState(view, TNVideoView.PlaybackState.PREPARED);
                }
                break;
            case Player.STATE_ENDED:
                TNVideoView.notifyPlaybackState(view, TNVideoView.PlaybackState.COMPLETED);
                break;
            default:
                break;
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        TNVideoView view = viewRef.get();
        if (view == null) return;
        if (isPlaying) {
            TNVideoView.notifyPlaybackState(view, TNVideoView.PlaybackState.PLAYING);
            view.startProgressUpdates();
        } else if (view.player != null && view.player.getPlaybackState() == Player.STATE_READY) {
            TNVideoView.notifyPlaybackState(view, TNVideoView.PlaybackState.PAUSE);
            view.stopProgressUpdates();
        }
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        TNVideoView view = viewRef.get();
        if (view == null) return;
        // Only the ERROR state is sent, not the exception.
        TNVideoView.notifyPlaybackState(view, TNVideoView.PlaybackState.ERROR);
    }
}
