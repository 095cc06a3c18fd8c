/*
 * Each instance fills one icon slot, chosen by index, in every given widget. run downloads the
 * icon synchronously through load. It then sends a RemoteViews holding only that slot's image, so
 * instances for different slots do not overwrite each other.
 */
package widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RemoteViews;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.ui.setting.bean.AppInfoBean;
import com.talvaria.jingtong.ui.setting.widget.JtWidgetProvider;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import logging.AppLog;

/**
 * Loads one widget slot's app icon (off the main thread) and puts it in the slot; an icon that
 * cannot be had shows the placeholder.
 */
public class ResultCallback implements Runnable {
    /**
     * Slot views in order; index must be 0 to 3, or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    static final int[] ICONS = {R.id.jt_widget_app_icon_1, R.id.jt_widget_app_icon_2, R.id.jt_widget_app_icon_3, R.id.jt_widget_app_icon_4};

    private final Context context;
    private final AppInfoBean item;
    private final JtWidgetProvider provider;
    private final int index;
    private final AppWidgetManager appWidgetManager;
    private final int[] appWidgetIds;

    public ResultCallback(Context context, AppInfoBean item, JtWidgetProvider provider, int index,
                          AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        this.context = context;
        this.item = item;
        this.provider = provider;
        this.index = index;
        this.appWidgetManager = appWidgetManager;
        this.appWidgetIds = appWidgetIds;
    }

    @Override
    public void run() {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_jt);
        Bitmap icon = load(item.getAppIconUrl());
        if (icon != null) views.setImageViewBitmap(ICONS[index], icon);
        else views.setImageViewResource(ICONS[index], R.mipmap.widget_app_placeholder);
        // A partial update merges into the widgets' current views instead of replacing the whole
        // layout.
        appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, views);
    }

    private Bitmap load(String url) {
        // A missing URL skips the request and leads to the placeholder.
        if (url == null || url.isEmpty()) return null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for data it cannot decode, which also leads to the
                // placeholder.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            // Any failure, including a timeout after 10 seconds of connecting or reading, is
            // logged with the app's name and yields null.
            AppLog.w(provider.getTag(), "icon of " + item.getAppName() + " failed: " + e.getMessage());
            return null;
        } finally {
            // Runs on every path, so the connection is released whether or not the download
            // worked.
            if (connection != null) connection.disconnect();
        }
    }
}
