/*
 * The repository calls either onSuccess or onError. Both paths end by calling renderAppItems with
 * the context, manager and widget ids captured when the callback was built, so the widget is drawn
 * whether or not the list arrived. Only a non-empty list changes what is stored. That list is
 * saved as JSON under "widget_all_items" before drawing, so the render step can read it.
 */
package widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.talvaria.jingtong.base.mvvm.BaseRepository$DataCallback;
import com.talvaria.jingtong.ui.setting.bean.AppInfoBean;
import com.talvaria.jingtong.ui.setting.widget.JtWidgetProvider;
import com.talvaria.jingtong.utils.PreferenceStore;

import java.util.List;

import logging.AppLog;

/**
 * The hot-app list for a widget whose apps were never chosen: its first four become the widget's
 * apps (saved as the widget settings save them), then the slots are drawn.
 */
public class WidgetRenderCallback implements BaseRepository$DataCallback<Object> {
    private final JtWidgetProvider provider;
    private final Context context;
    private final AppWidgetManager appWidgetManager;
    private final int[] appWidgetIds;

    public WidgetRenderCallback(JtWidgetProvider provider, Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        this.provider = provider;
        this.context = context;
        this.appWidgetManager = appWidgetManager;
        this.appWidgetIds = appWidgetIds;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object result) {
        // This is an unchecked cast. A result that is not a list throws here, before anything is
        // drawn.
        List<AppInfoBean> apps = (List<AppInfoBean>) result;
        // For a null or empty list nothing is saved, and the widget is drawn from whatever was
        // stored before.
        if (apps != null && !apps.isEmpty()) {
            for (int i = 0; i < apps.size(); i++) {
                // Entries below index MAX_SELECTED are marked selected and every later one is
                // cleared. With MAX_SELECTED at n, a list of n+2 apps ends with its last two
                // unselected.
                apps.get(i).setSelected(i < ActivityItemListener.MAX_SELECTED);
            }
            PreferenceStore.putString("widget_all_items", PreferenceStore.toJson(apps));
        }
        provider.renderAppItems(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onError(int code, String message, Object data) {
        // The error is only logged, and drawing still goes ahead with the stored items.
        AppLog.w(provider.getTag(), "hot apps failed: " + code + " " + message);
        provider.renderAppItems(context, appWidgetManager, appWidgetIds);
    }
}
