/*
 * Owns one executor, built lazily, with a single daemon thread, so tasks submitted through it run
 * one at a time in submission order. Its queue is unbounded, so a task is never refused because
 * the queue is full.
 */
package com.weltetia.jdma.common.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The single worker that runs the strategy config tasks in order.
 */
public final class ThreadPoolManager {
    private static volatile ThreadPoolManager instance;
    /**
     * Held as Object, so callers cast it to ThreadPoolExecutor before submitting.
     */
    public final Object executor;

    private ThreadPoolManager() {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), r -> {
                    Thread t = new Thread(r, "JDMA_config");
                    t.setDaemon(true);
                    return t;
                });
        // The lone thread ends after 60 idle seconds, and the next task starts a new one.
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }
}
