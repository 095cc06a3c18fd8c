package com.weltetia.jdma.common.utils;

import android.util.Log;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Takes tasks a full JDMA pool refuses. Kind 1 (record pool): the event is dropped and logged.
 */
public final class RejectionHandler implements RejectedExecutionHandler {
    private final int kind;

    public RejectionHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        switch (kind) {
            case 1:
                Log.w("JDMA_RecordThread", "record queue full, event dropped");
                break;
            default:
                break;
        }
    }
}
