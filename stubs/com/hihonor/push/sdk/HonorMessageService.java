/*
 * Stand-in for com.hihonor.push.sdk.HonorMessageService of Honor's push SDK (not served): the service an
 * app extends to receive its messages and tokens (action com.hihonor.push.action.MESSAGING_EVENT).
 */
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HonorMessageService extends Service {
    public static final String ACTION = "com.hihonor.push.action.MESSAGING_EVENT";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(HonorPushDataMsg msg) {
    }

    public void onNewToken(String token) {
    }
}
