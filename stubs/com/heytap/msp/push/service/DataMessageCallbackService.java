/* Stand-in for com.heytap.msp.push.service.DataMessageCallbackService of OPPO's Heytap push SDK (not served): the service receiving data messages on Android 10 and later. */
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.msp.push.mode.DataMessage;

public class DataMessageCallbackService extends Service {
    public static final String ACTION = "com.heytap.msp.push.RECEIVE_MCS_MESSAGE";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void processMessage(Context context, DataMessage message) {
    }
}
