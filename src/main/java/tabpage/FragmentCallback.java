/*
 * Stores a page-type change on one of four tab fragments and, when that fragment is on screen,
 * makes it apply the change at once. The kind chooses the fragment class that the Fragment is cast
 * to, in both the store step and the show step. The new type and a pending flag go into the
 * fragment's own fields, or through the News setters. The fragment's onFragmentVisible then
 * consumes them, either here or the next time the tab is shown.
 */
package tabpage;

import androidx.fragment.app.Fragment;

import com.talvaria.jingtong.ui.home.HomeFragment;
import com.talvaria.jingtong.ui.mine.MineFragment;
import com.talvaria.jingtong.ui.news.NewsFragment;
import com.talvaria.jingtong.ui.service.ServiceFragment;

import registry.ListenerRegistry;

/**
 * A tab page hears of a page-type change (0 home, 1 mine, 2 news, 3 service): the change waits until
 * the page is next shown, and applies at once when it is on show.
 */
public final class FragmentCallback implements ListenerRegistry.PageTypeListener {
    private final Fragment fragment;
    /**
     * Must match the fragment's real class, because a mismatch throws ClassCastException at the
     * first cast in the switch.
     */
    private final int kind;

    public FragmentCallback(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onPageTypeChanged(int pageType) {
        switch (kind) {
            case 0:
                ((HomeFragment) fragment).pendingVersion = pageType;
                ((HomeFragment) fragment).hasPendingVersionUpdate = true;
                break;
            case 1:
                ((MineFragment) fragment).pendingVersion = pageType;
                ((MineFragment) fragment).hasPendingUpdate = true;
                break;
            case 2:
                ((NewsFragment) fragment).setMPendingPageType(pageType);
                ((NewsFragment) fragment).setMPendingVersionUpdate(true);
                break;
            case 3:
                ((ServiceFragment) fragment).pendingVersion = pageType;
                ((ServiceFragment) fragment).hasPendingUpdate = true;
                break;
            default:
                // A kind outside 0–3 records nothing and returns here, so it never reaches the
                // visibility step below, whose last else would cast to ServiceFragment.
                return;
        }
        // Being resumed is not enough, because a hidden fragment can still be resumed. Such a tab
        // keeps its pending flag until it is shown.
        if (fragment.isResumed() && !fragment.isHidden()) {
            // Kind 3 falls through to the final else. No other value can get there, because the
            // default case has already returned.
            if (kind == 0) ((HomeFragment) fragment).onFragmentVisible();
            else if (kind == 1) ((MineFragment) fragment).onFragmentVisible();
            else if (kind == 2) ((NewsFragment) fragment).onFragmentVisible();
            else ((ServiceFragment) fragment).onFragmentVisible();
        }
    }
}
