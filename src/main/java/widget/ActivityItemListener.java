package widget;

import com.talvaria.jingtong.ui.setting.bean.AppInfoBean;
import com.talvaria.jingtong.ui.setting.widget.SettingWidgetActivity;

import java.util.List;

import databinding.ActivitySettingWidgetBinding;
import popmenu.PopMenuAdapter;
import toast.ToastUtils;

/**
 * Taps of the widget settings' lists: 0 an app of the grid (selects or unselects it), 1 a search
 * result (puts it in the grid, selected while fewer than four are, and closes the search). At most
 * four apps can be selected.
 */
public class ActivityItemListener implements PopMenuAdapter.OnItemClickListener {
    /** The widget draws four apps. */
    public static final int MAX_SELECTED = 4;
    public static final String TOO_MANY = "最多只能选择" + MAX_SELECTED + "个应用";

    private final SettingWidgetActivity activity;
    private final int kind;

    public ActivityItemListener(SettingWidgetActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemClick(int position) {
        AppGridAdapter adapter = activity.adapter;
        if (kind == 0) {
            AppInfoBean item = adapter.items.get(position);
            if (!item.isSelected() && adapter.getSelectedItems().size() >= MAX_SELECTED) {
                ToastUtils.show(TOO_MANY);
                return;
            }
            item.setSelected(!item.isSelected());
            adapter.notifyItemChanged(position);
        } else if (kind == 1) {
            AppInfoBean found = (AppInfoBean) activity.searchAdapter.items.get(position);
            List<AppInfoBean> items = adapter.items;
            AppInfoBean item = null;
            for (AppInfoBean it : items) {
                if (it.getAppId() != null && it.getAppId().equals(found.getAppId())) item = it;
            }
            if (item == null) {
                item = found;
                item.setSelected(false);
                items.add(item);
            }
            if (!item.isSelected()) {
                if (adapter.getSelectedItems().size() >= MAX_SELECTED) ToastUtils.show(TOO_MANY);
                else item.setSelected(true);
            }
            adapter.notifyDataSetChanged();
            ((ActivitySettingWidgetBinding) activity.binding).searchEditText.setText("");
            activity.clearItems();
        }
        activity.updateConfirmButton();
    }
}
