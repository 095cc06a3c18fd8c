package analytics;

import android.app.Activity;

/**
 * A delayed step of a screen (4: the e-business-licence page was rebuilt while the user was in
 * WeChat, so its page state is gone; after the toast the screen closes and the user starts again).
 */
public final class AdFlagUpdater implements Runnable {
    private final Activity activity;
    private final int kind;

    public AdFlagUpdater(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                if (!activity.isFinishing() && !activity.isDestroyed()) activity.finish();
                break;
            default:
                break;
        }
    }
}
