package com.weltetia.jdma.http;

import android.util.Log;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The business-log pool is full: the report is dropped; its events stay stored for the next send.
 */
class BusinessRejectHandler implements RejectedExecutionHandler {
    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        Log.w("JDMA_HttpRequestThread", "business log request rejected");
    }
}
