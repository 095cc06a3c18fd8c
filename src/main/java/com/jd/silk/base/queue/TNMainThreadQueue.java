package com.jd.silk.base.queue;

/**
 * Runs tasks on the main thread. postTask answers false once the queue is quitting.
 */
public interface TNMainThreadQueue {
    boolean postTask(Runnable r);

    void quitSynchronous();
}
