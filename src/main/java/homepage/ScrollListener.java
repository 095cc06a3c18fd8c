package homepage;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaria.jingtong.ui.home.HomeFragment;

/** Kind 0: the AI icon hides while the home list scrolls and shows again when it stops. */
public final class ScrollListener extends RecyclerView.OnScrollListener {
    private final HomeFragment fragment;
    private final int kind;

    public ScrollListener(HomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        fragment.updateAiIconVisibility(newState == RecyclerView.SCROLL_STATE_IDLE);
    }
}
