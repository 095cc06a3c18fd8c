/*
 * Provides one shared thread pool for recording work, created lazily through getInstance.
 * Submitting to it and shutting it down never throw to the caller.
 */
package com.weltetia.jdma.iml;

import androidx.annotation.Keep;

import com.weltetia.jdma.common.utils.RejectionHandler;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@Keep
public class JDMARecordThread {

    private static final int MAX_POOL_SIZE = 6;
    private static final int MIN_POOL_SIZE = 4;
    private static final int KEEP_ALIVE_TIME = 60;
    private static final int TASK_QUEUE_SIZE = 100;

    private ThreadPoolExecutor executors;
    private static JDMARecordThread jdmaThreadPool;

    private JDMARecordThread() {
        // Up to 4 threads start first, then up to 100 tasks wait in the queue, then 2 extra
        // threads can start. So a 107th pending task goes to RejectionHandler. Only the 2 extra
        // threads end after 60 s idle.
        executors = new ThreadPoolExecutor(
                MIN_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(TASK_QUEUE_SIZE),
                new JdmaThreadFactory(MAX_POOL_SIZE), new RejectionHandler(1));
    }

    public static JDMARecordThread getInstance() {
        if (jdmaThreadPool == null) {
            synchronized (JDMARecordThread.class) {
                if (jdmaThreadPool == null) {
                    jdmaThreadPool = new JDMARecordThread();
                }
            }
        }
        return jdmaThreadPool;
    }

    public void execute(Runnable runnable) {
        try {
            // A rejection or failure during submission is swallowed, so the caller cannot tell
            // whether the task will run.
            executors.execute(runnable);
        } catch (Throwable ignored) {
        }
    }

    public void shutdown() {
        try {
            executors.shutdown();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
