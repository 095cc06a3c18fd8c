/*
 * Bound service that turns the screen-capture permission result carried in its bind intent into a
 * MediaProjection. onCreate starts a background HandlerThread. onBind reads the result code and
 * data, puts the service in the foreground with a notification that opens MainActivity, then
 * creates the projection and returns it inside a RecordBinder. onDestroy stops the projection and
 * quits the thread.
 */
package com.talvaria.jingtong.ui.auth;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;

import com.talvaria.jingtong.ui.main.MainActivity;

public class RecordService extends Service {

    private HandlerThread handlerThread;
    private MediaProjection mediaProjection;

    @Override
    public final IBinder onBind(Intent intent) {
        final int version = Build.VERSION.SDK_INT;
        final MediaProjectionManager mediaProjectionManager =
                (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // "code" falls back to -1 and "data" to null when absent. Both must be the result of the
        // system screen-capture consent request for getMediaProjection to succeed.
        int resultCode = intent.getIntExtra("code", -1);
        Intent resultData = intent.getParcelableExtra("data");
        final Notification.Builder builder = new Notification.Builder(getApplicationContext());
        Intent nfIntent = new Intent(this, MainActivity.class); // 点击通知后所跳转的页面
        // Android 12 and later require a mutability flag on a PendingIntent; this one is
        // immutable.
        builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, PendingIntent.FLAG_IMMUTABLE));
        builder.setContentText("");
        builder.setWhen(System.currentTimeMillis());
        // From API 26 a notification needs a channel. The builder is given the channel id, and the
        // channel is registered before the notification is built and shown.
        if (version >= Build.VERSION_CODES.O) {
            com.talvaria.jingtong.ui.auth.RecordNotificationChannel.apply(builder);
        }
        if (version >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            final NotificationChannel channel = com.talvaria.jingtong.ui.auth.RecordNotificationChannel.create();
            manager.createNotificationChannel(channel);
        }
        final Notification notification = builder.build();
        notification.defaults = Notification.DEFAULT_SOUND;
        // Runs before getMediaProjection because recent Android versions only hand out a
        // projection to an app that is already running a foreground service.
        startForeground(110, notification);
        mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, resultData);
        return new RecordBinder(mediaProjection);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        handlerThread = new HandlerThread("service_thread", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
    }

    @Override
    public void onDestroy() {
        // The projection is stopped before the thread quits and super runs. Both fields are
        // nulled, so repeated teardown does nothing.
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        super.onDestroy();
    }
}
