/*
 * Runs one of two jobs for a TNVideoView, chosen by kind; destroy runs kind 0 directly, and an
 * unknown kind does nothing.
 */
package com.talvaria.jingtong.tn.impl.video;

/**
 * The view's posted work: 0 releases the player (the lifecycle ended), 3 dispatches one progress
 * update.
 */
public class VideoRunnable implements Runnable {

    private final TNVideoView view;
    private final int kind;

    public VideoRunnable(TNVideoView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                release();
                break;
            case 3:
                TNVideoView.dispatchProgress(view);
                break;
            default:
                break;
        }
    }

    private void release() {
        // The flag makes the release run once per view, however many times it is called.
        if (view.released) return;
        view.released = true;
        view.stopProgressUpdates();
        if (view.player != null) {
            if (view.playerListener != null) {
                // Removed first so the listener stops getting this player's callbacks.
                view.player.removeListener(view.playerListener);
            }
            view.player.release();
            // Null marks the view as released for the manager's null checks.
            view.player = null;
        }
        if (view.playerView != null) {
            view.playerView.setPlayer(null);
        }
        TNVideoView.notifyPlaybackState(view, TNVideoView.PlaybackState.END);
    }
}
