/*
 * Stand-in for com.huawei.hms.push.HmsMessaging of Huawei's HMS Core push SDK (not served by Maven
 * Central). Besides turning push on and off, it is where a test or the start command has a message
 * delivered: deliver() hands it to the app's HmsMessageService, tap() starts the intent its notification
 * carries, as the system does when the user taps it.
 */
package com.huawei.hms.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.huawei.hmf.tasks.Task;

import java.net.URISyntaxException;
import java.util.List;

public final class HmsMessaging {
    private static volatile boolean turnedOn = true;
    private final Context context;

    private HmsMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging(context);
    }

    public Task<Void> turnOnPush() {
        turnedOn = true;
        return Task.succeeded(null);
    }

    public Task<Void> turnOffPush() {
        turnedOn = false;
        return Task.succeeded(null);
    }

    public boolean isTurnedOn() {
        return turnedOn;
    }

    /** Hands the message to the app's HmsMessageService (none while push is turned off). */
    public boolean deliver(RemoteMessage message) {
        if (!turnedOn) return false;
        Intent intent = new Intent(HmsMessageService.ACTION).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services.isEmpty()) return false;
        try {
            HmsMessageService service = (HmsMessageService) Class.forName(services.get(0).serviceInfo.name)
                    .getDeclaredConstructor().newInstance();
            service.onMessageReceived(message);
            return true;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + services.get(0).serviceInfo.name, e);
        }
    }

    /** Starts what the notification's tap opens: the message's intent URI, else the app's launch intent. */
    public Intent tap(RemoteMessage message) {
        Intent intent;
        try {
            intent = message.getIntentUri() != null
                    ? Intent.parseUri(message.getIntentUri(), Intent.URI_INTENT_SCHEME)
                    : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("bad intent uri: " + message.getIntentUri(), e);
        }
        if (intent == null) return null;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return intent;
    }
}
