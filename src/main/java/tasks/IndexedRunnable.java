package tasks;

import java.util.Collections;

import analytics.Analytics;

/** Reports the version the app starts in: 1 a first install, 2 a version that is reset to standard. */
public final class IndexedRunnable implements Runnable {
    private final int kind;

    public IndexedRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        Analytics.getInstance().track("app_version_state", Collections.singletonMap("state", kind == 1 ? "first_install" : "reset"));
    }
}
