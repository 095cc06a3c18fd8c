package minepage;

import androidx.lifecycle.Observer;

import com.talvaria.jingtong.ui.mine.MineFragment;

/**
 * The mine page's observers: 0 an account change and 1 a config change reload the floors, 2 a value
 * its templates published is passed on to the page, 3 the AI-icon state is passed to the templates.
 */
public final class MineObserver implements Observer<Object> {
    private final MineFragment fragment;
    private final int kind;

    public MineObserver(MineFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        MineViewModel model = fragment.viewModel;
        if (model == null) return;
        switch (kind) {
            case 0:
            case 1:
                fragment.refreshData();
                break;
            case 2:
                if (model.getPageContainer() != null && value != null) model.getPageContainer().publishMessage("mine_data", value);
                break;
            default:
                if (model.getPageContainer() != null) model.getPageContainer().publishMessage("ai_icon_show", value);
                break;
        }
    }
}
