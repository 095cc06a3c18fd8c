/*
 * Hands each new list of home floors to the fragment's adapter.
 */
package homepage;

import androidx.lifecycle.Observer;

import com.talvaria.jingtong.data.TemplateData;
import com.talvaria.jingtong.ui.home.HomeFragment;

import java.util.List;

/** The home floors arrived: the list shows them. */
public final class HomeDataObserver implements Observer<List<TemplateData>> {
    private final HomeFragment fragment;

    public HomeDataObserver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<TemplateData> floors) {
        // Runs on every emission, so the fragment's adapter must exist before this observer is
        // registered.
        fragment.adapter.setData(floors);
    }
}
