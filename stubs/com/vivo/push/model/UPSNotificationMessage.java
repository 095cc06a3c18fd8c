/* Stand-in for com.vivo.push.model.UPSNotificationMessage of vivo's push SDK (not served): a notification, its skip type and custom params. */
package com.vivo.push.model;

import java.util.HashMap;
import java.util.Map;

public class UPSNotificationMessage {
    private final long msgId;
    private final int skipType;
    private final Map<String, String> params;

    public UPSNotificationMessage(long msgId, int skipType, Map<String, String> params) {
        this.msgId = msgId;
        this.skipType = skipType;
        this.params = new HashMap<>(params);
    }

    public long getMsgId() {
        return msgId;
    }

    public int getSkipType() {
        return skipType;
    }

    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "UPSNotificationMessage{msgId=" + msgId + ", skipType=" + skipType + ", params=" + params + "}";
    }
}
