/*
 * Stand-in for com.vivo.push.PushClient of vivo's push SDK (not served by Maven Central): turning push on
 * hands out this app's regId (made from the package name) and tells the app's receiver; aliases are bound
 * in memory; tap() gives a notification's tap to the app's receiver when a test or the start command asks.
 */
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.vivo.push.util.VivoPushException;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PushClient {
    /** vivo states: success, and the alias to unbind is not bound (10003). */
    private static final int SUCCESS = 0;
    private static final int NO_SUCH_ALIAS = 10003;
    private static final Set<String> ALIASES = ConcurrentHashMap.newKeySet();
    private static volatile boolean initialized;
    private static volatile String regId;
    private final Context context;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushClient getInstance(Context context) {
        return new PushClient(context);
    }

    public boolean isSupport() {
        return true;
    }

    public void initialize() throws VivoPushException {
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (!initialized) {
            listener.onStateChanged(102);
            return;
        }
        String seed = "vivo/" + context.getPackageName();
        regId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        OpenClientPushMessageReceiver receiver = receiver();
        if (receiver != null) receiver.onReceiveRegId(context, regId);
        listener.onStateChanged(SUCCESS);
    }

    public void turnOffPush(IPushActionListener listener) {
        regId = null;
        listener.onStateChanged(SUCCESS);
    }

    public String getRegId() {
        return regId;
    }

    public void bindAlias(String alias, IPushActionListener listener) {
        ALIASES.add(alias);
        listener.onStateChanged(SUCCESS);
    }

    public void unBindAlias(String alias, IPushActionListener listener) {
        listener.onStateChanged(ALIASES.remove(alias) ? SUCCESS : NO_SUCH_ALIAS);
    }

    /** Gives a notification's tap to the app's receiver. */
    public boolean tap(UPSNotificationMessage message) {
        OpenClientPushMessageReceiver receiver = receiver();
        if (receiver == null) return false;
        receiver.onNotificationMessageClicked(context, message);
        return true;
    }

    private OpenClientPushMessageReceiver receiver() {
        Intent intent = new Intent(OpenClientPushMessageReceiver.ACTION).setPackage(context.getPackageName());
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        if (receivers.isEmpty()) return null;
        try {
            return (OpenClientPushMessageReceiver) Class.forName(receivers.get(0).activityInfo.name)
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + receivers.get(0).activityInfo.name, e);
        }
    }
}
