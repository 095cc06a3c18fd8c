/*
 * Stand-in for com.huawei.hms.push.RemoteMessage of Huawei's HMS Core push SDK (not served): one push
 * message, its id, its data (the app's payload) and, for a notification, the intent URI its tap opens.
 */
package com.huawei.hms.push;

import android.os.Bundle;

public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getMessageId() {
        return bundle.getString("message_id", "");
    }

    public String getData() {
        return bundle.getString("data", "");
    }

    /** The intent (Intent.toUri form) that tapping the notification starts; null for a data message. */
    public String getIntentUri() {
        return bundle.getString("intent_uri");
    }

    @Override
    public String toString() {
        return "RemoteMessage{id=" + getMessageId() + ", data=" + getData() + "}";
    }
}
