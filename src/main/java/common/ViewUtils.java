/*
 * Serves as the callback of a portal request. onResult parses the answer into DHData and takes the
 * item list only when success is TRUE and data is non-null; onError logs and passes null. Both end
 * in render, which builds a fresh RemoteViews from the widget layout and pushes it as a partial
 * update to every widget id given at construction. bind only forwards to the bind of the other
 * ViewUtils class.
 */
package common;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.eldero.android.jmportal.PortalBundles;
import com.google.gson.reflect.TypeToken;
import com.talvaria.jingtong.R;
import com.talvaria.jingtong.ui.news.data.DHData;
import com.talvaria.jingtong.ui.news.data.DHDataKt;
import com.talvaria.jingtong.ui.news.data.DataItem;
import com.talvaria.jingtong.ui.setting.widget.JtWidgetProvider;

import java.util.List;

import logging.AppLog;

/**
 * The widget's news: the gateway's answer (DHData with the city-event items) drawn in the two news
 * rows of the widget, each opening its item's detail; rows without an item show "暂无数据".
 * bind(...) binds a screen's included title bar.
 */
public class ViewUtils implements PortalBundles.Callback {
    private static final int[] TITLES = {R.id.jt_widget_news_title_1, R.id.jt_widget_news_title_2};
    private static final int[] DATES = {R.id.jt_widget_news_date_1, R.id.jt_widget_news_date_2};
    private static final int[] ROWS = {R.id.jt_widget_news_1, R.id.jt_widget_news_2};

    private final JtWidgetProvider provider;
    private final Context context;
    private final AppWidgetManager appWidgetManager;
    private final int[] appWidgetIds;

    public ViewUtils(JtWidgetProvider provider, Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        this.provider = provider;
        this.context = context;
        this.appWidgetManager = appWidgetManager;
        this.appWidgetIds = appWidgetIds;
    }

    public static void bind(View view) {
        views.ViewUtils.bind(view);
    }

    @Override
    public void onResult(String json) {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson builds DataItem
        // objects inside the list instead of plain maps.
        DHData<List<DataItem>> data = DHDataKt.parseDHResponse(json, new TypeToken<DHData<List<DataItem>>>() {}.getType());
        List<DataItem> items = null;
        // Boolean.TRUE.equals counts a null success flag as failure. Then items stays null and
        // both rows show the placeholder.
        if (Boolean.TRUE.equals(data.getSuccess()) && data.getData() != null) items = data.getData().getResultData();
        render(items);
    }

    @Override
    public void onError(int code, String message) {
        AppLog.w(provider.getTag(), "news failed: " + code + " " + message);
        render(null);
    }

    void render(List<DataItem> items) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_jt);
        for (int i = 0; i < TITLES.length; i++) {
            // Only the first two items are used, one per row. A list of one fills row 1 and leaves
            // row 2 empty, and any further items are ignored.
            DataItem item = items != null && i < items.size() ? items.get(i) : null;
            if (item == null) {
                views.setTextViewText(TITLES[i], "暂无数据");
                views.setTextViewText(DATES[i], "");
                // Setting a null pending intent clears the click handler left by an earlier
                // render, so an empty row no longer opens an old item.
                views.setOnClickPendingIntent(ROWS[i], null);
                continue;
            }
            views.setTextViewText(TITLES[i], item.getTitle());
            views.setTextViewText(DATES[i], item.getOpenDate() == null ? "" : item.getOpenDate());
            views.setOnClickPendingIntent(ROWS[i], JtWidgetProvider.buildDetailPendingIntent(item, i + 10, context));
        }
        // A partial update changes only the views set here and keeps the rest of the widget as it
        // was.
        appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, views);
    }
}
