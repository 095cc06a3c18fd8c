/*
 * Creates the daemon threads of the JDMA pools and numbers each factory's threads from 1, so the
 * third thread of kind 6 is "JDMA_record_3". An unknown kind falls back to "JDMA_pool_" plus the
 * kind and "_", followed by the count.
 */
package com.weltetia.jdma.iml;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factory of the JDMA pools; the kind names the pool's threads: 4 business-log requests,
 * 5 other-log requests, 6 event recording.
 */
public final class JdmaThreadFactory implements ThreadFactory {
    private final int kind;
    /**
     * The counter belongs to each factory, so two factories of the same kind both start at 1 and
     * can give their threads equal names.
     */
    private final AtomicInteger count = new AtomicInteger(1);

    public JdmaThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable r) {
        String name;
        switch (kind) {
            case 4:
                name = "JDMA_business_request_";
                break;
            case 5:
                name = "JDMA_other_request_";
                break;
            case 6:
                name = "JDMA_record_";
                break;
            default:
                name = "JDMA_pool_" + kind + "_";
        }
        Thread t = new Thread(r, name + count.getAndIncrement());
        // Daemon threads do not keep the process's JVM alive on their own.
        t.setDaemon(true);
        return t;
    }
}
