package homepage;

import androidx.lifecycle.Observer;

import com.talvaria.jingtong.ui.home.HomeFragment;

/**
 * The home page's observers: 0 the AI-icon state is passed to the page's templates; 1 a config
 * change and 2 a status change reload the floors.
 */
public final class HomeObserver implements Observer<Object> {
    private final HomeFragment fragment;
    private final int kind;

    public HomeObserver(HomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        if (fragment.viewModel == null) return;
        if (kind == 0) {
            if (fragment.viewModel.getPageContainer() != null) fragment.viewModel.getPageContainer().publishMessage("ai_icon_show", value);
        } else {
            fragment.viewModel.refreshData();
        }
    }
}
