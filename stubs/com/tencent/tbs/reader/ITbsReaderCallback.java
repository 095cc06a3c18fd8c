/*
 * Stand-in for Tencent TBS's file-reader callback (com.tencent.tbs.reader, not served).
 */
package com.tencent.tbs.reader;

public interface ITbsReaderCallback {
    void onCallBackAction(Integer actionType, Object args, Object result);
}
