package callback;

import com.talvaria.jingtong.ui.home.HomeFragment;

/** The home page's callback held by its view model (kind 3: the home fragment). */
public final class HomeCallback {
    public final HomeFragment fragment;
    public final int kind;

    public HomeCallback(HomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }
}
