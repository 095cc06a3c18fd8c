/*
 * Holds one value for a TNVideoView and applies it, clamped to 0..1, when run; any other kind is
 * ignored.
 */
package com.talvaria.jingtong.tn.impl.video;

/**
 * A value the template sets on the view, applied on the main thread: 0 volume, 1 opacity.
 */
public class NativeBridge implements Runnable {

    private final TNVideoView view;
    private final float value;
    private final int kind;

    public NativeBridge(TNVideoView view, float value, int kind) {
        this.view = view;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // After release the player is null and the volume is dropped; 1.4 is applied as 1,
                // -0.2 as 0.
                if (view.player != null) {
                    view.player.setVolume(Math.max(0f, Math.min(1f, value)));
                }
                break;
            case 1:
                view.setAlpha(Math.max(0f, Math.min(1f, value)));
                break;
            default:
                break;
        }
    }
}
