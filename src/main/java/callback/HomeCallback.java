package callback;

import com.jd.taronative.api.interfaces.BaseBridgeProcessor;
import com.talvaria.jingtong.ui.home.HomeFragment;

import actions.ViewClickListener;

/** The home page's bridge held by its view model (kind 3: the home fragment): the same calls as the other tab pages. */
public final class HomeCallback extends BaseBridgeProcessor {
    public final HomeFragment fragment;
    public final int kind;
    private final ViewClickListener calls;

    public HomeCallback(HomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
        calls = new ViewClickListener(fragment, kind);
    }

    public void openUrl(String url) {
        calls.openUrl(url);
    }

    public void login() {
        calls.login();
    }
}
