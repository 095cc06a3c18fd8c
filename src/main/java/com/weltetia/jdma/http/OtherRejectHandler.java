package com.weltetia.jdma.http;

import android.util.Log;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The other-log pool is full: the request is dropped.
 */
class OtherRejectHandler implements RejectedExecutionHandler {
    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        Log.w("JDMA_HttpRequestThread", "other log request rejected");
    }
}
