/*
 * Stand-in for com.vivo.push.sdk.OpenClientPushMessageReceiver of vivo's push SDK (not served): the
 * receiver an app extends (action com.vivo.pushclient.action.RECEIVE). PushClient calls it with the
 * regId and with notification taps.
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.vivo.pushclient.action.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
    }
}
