/* Stand-in for com.hihonor.push.sdk.HonorPushDataMsg of Honor's push SDK (not served): one data message. */
package com.hihonor.push.sdk;

public final class HonorPushDataMsg {
    private final long msgId;
    private final String data;

    public HonorPushDataMsg(long msgId, String data) {
        this.msgId = msgId;
        this.data = data;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "HonorPushDataMsg{msgId=" + msgId + ", data=" + data + "}";
    }
}
