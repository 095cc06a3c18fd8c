package com.jd.silk.base.queue;

/**
 * Runs tasks on its own thread. postTask answers false once the queue has quit.
 */
public interface TNConcurrentTaskQueue {
    boolean postTask(Runnable r);

    void quitSynchronous();
}
