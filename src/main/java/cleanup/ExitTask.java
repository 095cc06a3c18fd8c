package cleanup;

import com.talvaria.jingtong.base.scan.scan.ScanActivity;

/**
 * Work done when a screen closes, by kind. Kind 10: the scan screen's camera view lets go of the
 * camera.
 */
public class ExitTask implements Runnable {
    private final Object owner;
    private final int kind;

    public ExitTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 10) {
            ScanActivity activity = (ScanActivity) owner;
            if (activity.zxingView != null) {
                activity.zxingView.onDestroy();
            }
        }
    }
}
