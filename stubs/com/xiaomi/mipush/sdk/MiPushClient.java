/*
 * Stand-in for com.xiaomi.mipush.sdk.MiPushClient of Xiaomi's MiPush SDK (not served by Maven Central).
 * registerPush hands out this app's registration id (made from the package name and app id) and, like
 * the SDK, reports it and every alias command to the app's PushMessageReceiver by broadcast. deliver()
 * sends a message there, and tap() opens the app with the message under "key_message", when a test or
 * the start command asks.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

public final class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    public static final String COMMAND_UNSET_ALIAS = "unset-alias";
    /** MiPush's code for a registration without app id or key. */
    public static final long ERROR_INVALID_APP = 70000001L;
    private static volatile String regId;
    private static volatile boolean enabled = true;

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushCommandMessage result;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            result = new MiPushCommandMessage(COMMAND_REGISTER, null, ERROR_INVALID_APP, "invalid app id or key");
        } else {
            String seed = context.getPackageName() + "/" + appId;
            regId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            result = new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(regId), 0L, null);
        }
        send(context, PushMessageReceiver.TYPE_REGISTER, result);
    }

    public static String getRegId(Context context) {
        return regId;
    }

    public static void setAlias(Context context, String alias, String category) {
        send(context, PushMessageReceiver.TYPE_COMMAND, aliasCommand(COMMAND_SET_ALIAS, alias));
    }

    public static void unsetAlias(Context context, String alias, String category) {
        send(context, PushMessageReceiver.TYPE_COMMAND, aliasCommand(COMMAND_UNSET_ALIAS, alias));
    }

    public static void enablePush(Context context) {
        enabled = true;
    }

    public static void disablePush(Context context) {
        enabled = false;
    }

    /** Sends a message to the app's receiver: pass-through, or a notification that arrived. */
    public static boolean deliver(Context context, MiPushMessage message, boolean passThrough) {
        if (!enabled || regId == null) return false;
        send(context, passThrough ? PushMessageReceiver.TYPE_PASS_THROUGH : PushMessageReceiver.TYPE_ARRIVED, message);
        return true;
    }

    /** The notification's tap: opens the app's launch activity with the message under "key_message". */
    public static Intent tap(Context context, MiPushMessage message) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) return null;
        intent.putExtra("key_message", message);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return intent;
    }

    private static MiPushCommandMessage aliasCommand(String command, String alias) {
        if (regId == null) {
            return new MiPushCommandMessage(command, Collections.singletonList(alias), ERROR_INVALID_APP, "not registered");
        }
        return new MiPushCommandMessage(command, Collections.singletonList(alias), 0L, null);
    }

    private static void send(Context context, String type, Serializable payload) {
        Intent intent = new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_TYPE, type);
        intent.putExtra(PushMessageReceiver.EXTRA_PAYLOAD, payload);
        context.sendBroadcast(intent);
    }
}
