/*
 * Runs posted tasks in order on a background looper thread that each instance creates and raises
 * to a high priority. quitSynchronous stops it: later posts are refused, queued tasks are dropped
 * and the thread's looper ends.
 */
package com.jd.silk.base.queue;

import handlers.ResultCallback;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.facebook.proguard.annotations.DoNotStrip;

@DoNotStrip
public class TNConcurrentTaskQueueImpl implements TNConcurrentTaskQueue {

    public final ResultCallback handler;
    public final Looper looper;
    public volatile boolean quit;

    public TNConcurrentTaskQueueImpl(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        looper = thread.getLooper();
        handler = new ResultCallback(name, looper);
        // -19 is a very urgent Android nice value. getLooper above waits until the thread has
        // prepared its looper, so the thread id is valid here.
        Process.setThreadPriority(thread.getThreadId(), -19);
    }

    @DoNotStrip
    @Override
    public boolean postTask(Runnable r) {
        if (quit) {
            return false;
        }
        handler.post(r);
        return true;
    }

    @DoNotStrip
    @Override
    public void quitSynchronous() {
        // The flag is set before the queue is cleared so that postTask refuses new work.
        quit = true;
        handler.removeCallbacksAndMessages(null);
        looper.quit();
    }
}
