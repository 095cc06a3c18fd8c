/*
 * Stand-in for com.hihonor.push.sdk.HonorPushClient of Honor's push SDK (not served by Maven Central):
 * after init it hands out this app's push token (made from the package name) and turns the notification
 * centre on or off; deliver() hands a message to the app's HonorMessageService when a test or the start
 * command asks.
 */
package com.hihonor.push.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

public final class HonorPushClient {
    private static final HonorPushClient INSTANCE = new HonorPushClient();
    /** Honor's code for a call made before init. */
    public static final int ERROR_NOT_INITIALIZED = 8001000;
    private volatile Context context;
    private volatile boolean notificationCenterOn = true;

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public boolean checkSupportHonorPush(Context context) {
        return true;
    }

    public void init(Context context, boolean autoInitToken) {
        this.context = context.getApplicationContext();
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        if (context == null) {
            callback.onFailure(ERROR_NOT_INITIALIZED, "not initialized");
            return;
        }
        String seed = "honor/" + context.getPackageName();
        callback.onSuccess(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
    }

    public void turnOnNotificationCenter(HonorPushCallback<Void> callback) {
        notificationCenterOn = true;
        callback.onSuccess(null);
    }

    public void turnOffNotificationCenter(HonorPushCallback<Void> callback) {
        notificationCenterOn = false;
        callback.onSuccess(null);
    }

    /** Hands the message to the app's HonorMessageService (none while the notification centre is off). */
    public boolean deliver(Context context, HonorPushDataMsg msg) {
        if (!notificationCenterOn) return false;
        Intent intent = new Intent(HonorMessageService.ACTION).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services.isEmpty()) return false;
        try {
            HonorMessageService service = (HonorMessageService) Class.forName(services.get(0).serviceInfo.name)
                    .getDeclaredConstructor().newInstance();
            service.onMessageReceived(msg);
            return true;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + services.get(0).serviceInfo.name, e);
        }
    }
}
