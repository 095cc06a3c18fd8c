package com.talvaria.jingtong.ui.auth;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The screen recording service's notification channel:
 * create() makes the channel, apply(builder) puts a notification on it.
 */
public final class RecordNotificationChannel {
    public static final String CHANNEL_ID = "record_service";

    private RecordNotificationChannel() {
    }

    public static NotificationChannel create() {
        return new NotificationChannel(CHANNEL_ID, "屏幕录制", NotificationManager.IMPORTANCE_LOW);
    }

    public static void apply(Notification.Builder builder) {
        builder.setChannelId(CHANNEL_ID);
    }
}
