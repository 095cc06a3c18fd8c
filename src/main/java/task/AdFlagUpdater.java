/*
 * Reports one tab_page_view event when run, but only while the fragment is still added. Kind 1
 * reports "home" and every other kind reports "mine".
 */
package task;

import androidx.fragment.app.Fragment;

import java.util.Collections;

import analytics.Analytics;

/** A tab page was shown (1 home, 5 mine): its exposure is reported. */
public final class AdFlagUpdater implements Runnable {
    private final Fragment fragment;
    private final int kind;

    public AdFlagUpdater(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!fragment.isAdded()) return;
        Analytics.getInstance().track("tab_page_view", Collections.singletonMap("page", kind == 1 ? "home" : "mine"));
    }
}
