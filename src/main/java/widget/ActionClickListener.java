/*
 * Handles the widget settings screen's buttons, with the kind passed at construction choosing the
 * action. Confirm refuses with a toast unless exactly MAX_SELECTED apps are selected. Otherwise it
 * saves the whole grid as JSON, broadcasts an update to every placed widget of the provider and
 * finishes with RESULT_OK. The two search kinds reset the search list.
 */
package widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.talvaria.jingtong.ui.setting.widget.JtWidgetProvider;
import com.talvaria.jingtong.ui.setting.widget.SettingWidgetActivity;
import com.talvaria.jingtong.utils.PreferenceStore;

import databinding.ActivitySettingWidgetBinding;
import toast.ToastUtils;

/**
 * The widget settings' buttons: 0 confirm (saves the grid with its four selected apps and has the
 * widgets redrawn), 1 close, 2 clear the search text, 3 close the search results.
 */
public class ActionClickListener implements View.OnClickListener {
    /**
     * Built from MAX_SELECTED so the message follows the limit.
     */
    public static final String NEED_FOUR = "请选择" + ActivityItemListener.MAX_SELECTED + "个应用";

    private final SettingWidgetActivity activity;
    private final int kind;

    public ActionClickListener(SettingWidgetActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                if (activity.adapter.getSelectedItems().size() != ActivityItemListener.MAX_SELECTED) {
                    ToastUtils.show(NEED_FOUR);
                    return;
                }
                // Stores every grid item with its selected flag, not only the four chosen.
                PreferenceStore.putString("widget_all_items", PreferenceStore.toJson(activity.adapter.items));
                AppWidgetManager manager = AppWidgetManager.getInstance(activity);
                int[] ids = manager.getAppWidgetIds(new ComponentName(activity, JtWidgetProvider.class));
                // The explicit class limits the broadcast to this provider, and the ID array tells
                // it which widget instances to redraw.
                Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(activity, JtWidgetProvider.class);
                update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                activity.sendBroadcast(update);
                ToastUtils.show("设置成功");
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            case 1:
                activity.finish();
                break;
            case 2:
                ((ActivitySettingWidgetBinding) activity.binding).searchEditText.setText("");
                activity.clearItems();
                break;
            case 3:
                // Leaves the search text as typed, unlike kind 2.
                activity.clearItems();
                break;
        }
    }
}
