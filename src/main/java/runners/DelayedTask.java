/*
 * A Runnable built with a kind: run switches AppLaunchHelper to the standard version when the kind
 * is 13 and does nothing for any other kind.
 */
package runners;

import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.ui.main.MainActivity;

/** Kind 13: a first install starts in the standard version. */
public final class DelayedTask implements Runnable {
    private final MainActivity activity;
    private final int kind;

    public DelayedTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 13) AppLaunchHelper.switchVersion(AppLaunchHelper.VERSION_STANDARD);
    }
}
