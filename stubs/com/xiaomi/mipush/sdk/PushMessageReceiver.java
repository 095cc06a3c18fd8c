/*
 * Stand-in for com.xiaomi.mipush.sdk.PushMessageReceiver of Xiaomi's MiPush SDK (not served): the
 * broadcast receiver an app extends (action com.xiaomi.mipush.RECEIVE_MESSAGE). MiPushClient sends it
 * command results and messages; onReceive hands each to the matching callback.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands each broadcast to one callback by its mipush_type extra, a register result going to
 * onCommandResult and then onReceiveRegisterResult; nothing here calls
 * onNotificationMessageClicked, unlike MiPush, which delivers notification clicks to it.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_TYPE = "mipush_type";
    static final String EXTRA_PAYLOAD = "mipush_payload";
    static final String TYPE_REGISTER = "register_result";
    static final String TYPE_COMMAND = "command_result";
    static final String TYPE_PASS_THROUGH = "pass_through";
    static final String TYPE_ARRIVED = "notification_arrived";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra(EXTRA_TYPE);
        Object payload = intent.getSerializableExtra(EXTRA_PAYLOAD);
        if (TYPE_REGISTER.equals(type)) {
            onCommandResult(context, (MiPushCommandMessage) payload);
            onReceiveRegisterResult(context, (MiPushCommandMessage) payload);
        } else if (TYPE_COMMAND.equals(type)) {
            onCommandResult(context, (MiPushCommandMessage) payload);
        } else if (TYPE_PASS_THROUGH.equals(type)) {
            onReceivePassThroughMessage(context, (MiPushMessage) payload);
        } else if (TYPE_ARRIVED.equals(type)) {
            onNotificationMessageArrived(context, (MiPushMessage) payload);
        }
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }
}
