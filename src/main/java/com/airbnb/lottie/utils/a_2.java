package com.airbnb.lottie.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The screen recording service's notification channel (the app's own code, kept under this name):
 * d() makes the channel, k(builder) puts a notification on it.
 */
public final class a_2 {
    public static final String CHANNEL_ID = "record_service";

    private a_2() {
    }

    public static NotificationChannel d() {
        return new NotificationChannel(CHANNEL_ID, "屏幕录制", NotificationManager.IMPORTANCE_LOW);
    }

    public static void k(Notification.Builder builder) {
        builder.setChannelId(CHANNEL_ID);
    }
}
