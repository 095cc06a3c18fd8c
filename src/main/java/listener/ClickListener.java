/*
 * Sends a guest who taps the home page's bottom bar to the login screen.
 */
package listener;

import android.view.View;

import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.business.LoginNavigator;
import com.talvaria.jingtong.ui.home.HomeFragment;

/** Kind 1: the home page's bottom bar asks a guest to log in. */
public final class ClickListener implements View.OnClickListener {
    private final HomeFragment fragment;
    private final int kind;

    public ClickListener(HomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Logged-in users get nothing, and neither does a fragment with no activity (for example
        // one already detached).
        if (kind == 1 && !AppLaunchHelper.isLoggedIn() && fragment.getActivity() != null) {
            LoginNavigator.navigate(fragment.getActivity(), 1, "");
        }
    }
}
