/*
 * Passes each list of floors the mine page receives, unchanged, to the fragment's adapter through
 * setData.
 */
package minepage;

import androidx.lifecycle.Observer;

import com.talvaria.jingtong.data.TemplateData;
import com.talvaria.jingtong.ui.mine.MineFragment;

import java.util.List;

/** The mine floors arrived: the list shows them. */
public final class MineDataObserver implements Observer<List<TemplateData>> {
    private final MineFragment fragment;

    public MineDataObserver(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<TemplateData> floors) {
        fragment.adapter.setData(floors);
    }
}
