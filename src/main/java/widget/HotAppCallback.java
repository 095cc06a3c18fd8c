/*
 * Receives repository results for the widget settings, with kind 0 meaning the hot-app list and
 * kind 1 a search. Both kinds ignore a null result or a finishing activity. Hot apps are merged
 * into the grid by appId. Search results replace the search list, and its card and clear control
 * are shown only when something was found.
 */
package widget;

import android.view.View;

import com.talvaria.jingtong.base.mvvm.BaseRepository$DataCallback;
import com.talvaria.jingtong.ui.setting.bean.AppInfoBean;
import com.talvaria.jingtong.ui.setting.widget.SettingWidgetActivity;

import java.util.List;

import databinding.ActivitySettingWidgetBinding;
import toast.ToastUtils;

/**
 * Answers for the widget settings: 0 the hot-app list (fills an empty grid with the first four
 * selected, as the widget shows them, or adds the hot apps the grid lacks), 1 the search results.
 */
public class HotAppCallback implements BaseRepository$DataCallback<Object> {
    private final SettingWidgetActivity activity;
    private final int kind;

    public HotAppCallback(SettingWidgetActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object result) {
        List<AppInfoBean> apps = (List<AppInfoBean>) result;
        if (apps == null || activity.isFinishing()) return;
        if (kind == 0) {
            List<AppInfoBean> items = activity.adapter.items;
            // Read before adding, so preselection happens only on a first fill. From an empty
            // grid, six hot apps leave the first four selected and two unselected, while a grid
            // that already had items gets every new app unselected.
            boolean empty = items.isEmpty();
            for (AppInfoBean app : apps) {
                if (indexOf(items, app) >= 0) continue;
                app.setSelected(empty && items.size() < ActivityItemListener.MAX_SELECTED);
                items.add(app);
            }
            activity.adapter.notifyDataSetChanged();
            activity.updateConfirmButton();
        } else if (kind == 1) {
            // The pending request is cleared on success and error alike.
            activity.pendingRequestId = null;
            ActivitySettingWidgetBinding binding = (ActivitySettingWidgetBinding) activity.binding;
            activity.searchAdapter.items.clear();
            activity.searchAdapter.items.addAll(apps);
            activity.searchAdapter.notifyDataSetChanged();
            int visibility = apps.isEmpty() ? View.GONE : View.VISIBLE;
            binding.selectedCard.setVisibility(visibility);
            binding.clearAllView.setVisibility(visibility);
            if (apps.isEmpty()) ToastUtils.show("未搜索到相关应用");
        }
    }

    @Override
    public void onError(int code, String message, Object data) {
        if (kind == 1) activity.pendingRequestId = null;
        ToastUtils.show(message);
    }

    static int indexOf(List<AppInfoBean> items, AppInfoBean app) {
        for (int i = 0; i < items.size(); i++) {
            String id = items.get(i).getAppId();
            // An item with a null appId never matches, so apps without one are always added.
            if (id != null && id.equals(app.getAppId())) return i;
        }
        return -1;
    }
}
