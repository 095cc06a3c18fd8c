/* Stand-in for com.heytap.msp.push.service.CompatibleDataMessageCallbackService of OPPO's Heytap push SDK (not served): the service receiving data messages below Android 10. */
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.msp.push.mode.DataMessage;

public class CompatibleDataMessageCallbackService extends Service {
    public static final String ACTION = "com.coloros.mcs.action.RECEIVE_MCS_MESSAGE";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void processMessage(Context context, DataMessage message) {
    }
}
