/*
 * Keeps one process-wide pair of thread pools so upload work runs off the caller's thread:
 * business logs go to one pool and all other logs to a smaller one. Callers get the shared object
 * through getInstance and pick the pool with the BUSINESS_LOG or OTHER_LOG type when they call
 * execute.
 */
package com.weltetia.jdma.http;

import androidx.annotation.Keep;
import com.weltetia.jdma.iml.JdmaThreadFactory;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@Keep
public class JDMAHttpRequestThread {
    //业务日志
    public static final int BUSINESS_LOG = 0;
    //其它日志
    public static final int OTHER_LOG = 1;
    private ThreadPoolExecutor businessThreadPool;
    private ThreadPoolExecutor otherThreadPool;
    private static JDMAHttpRequestThread instance;
    private final int maxThreadPoolCount = 2;

    private JDMAHttpRequestThread() {
        // With a core size of 0, a task is queued first and one worker starts. More threads, up to
        // 4, start only once the 4-slot queue is full, so a ninth pending task goes to
        // BusinessRejectHandler.
        businessThreadPool = new ThreadPoolExecutor(0, 4, 60,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(4),
                new JdmaThreadFactory(maxThreadPoolCount * 2), new BusinessRejectHandler());
        // Works the same way with room for 2 running and 5 queued; an eighth pending task goes to
        // OtherRejectHandler.
        otherThreadPool = new ThreadPoolExecutor(0, 2, 60,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(5),
                new JdmaThreadFactory(maxThreadPoolCount * 2 + 1), new OtherRejectHandler());
    }

    public static JDMAHttpRequestThread getInstance() {
        if (instance == null) {
            synchronized (JDMAHttpRequestThread.class) {
                if (instance == null) {
                    instance = new JDMAHttpRequestThread();
                }
            }
        }
        return instance;
    }

    public void execute(int logType, Runnable runnable) {
        try {
            // Types of 2 or more return here, and a negative type matches neither branch, so those
            // runnables are dropped without running. Anything thrown while submitting is
            // swallowed.
            if (logType >= maxThreadPoolCount) return;
            if (logType == 0) {
                businessThreadPool.execute(runnable);
            } else if (logType == 1) {
                otherThreadPool.execute(runnable);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Tasks already queued still finish, but new ones are refused and go to the pools' reject
     * handlers.
     */
    public void shutdown() {
        try {
            businessThreadPool.shutdown();
            otherThreadPool.shutdown();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public interface TaskRunnable extends Runnable {
        public void runTask();
    }
}
