/* Stand-in for com.heytap.msp.push.mode.DataMessage of OPPO's Heytap push SDK (not served): one data (pass-through) message. */
package com.heytap.msp.push.mode;

public class DataMessage {
    private final String messageID;
    private final String content;

    public DataMessage(String messageID, String content) {
        this.messageID = messageID;
        this.content = content;
    }

    public String getMessageID() {
        return messageID;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "DataMessage{messageID=" + messageID + ", content=" + content + "}";
    }
}
