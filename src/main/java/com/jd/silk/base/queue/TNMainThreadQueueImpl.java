/*
 * Posts tasks to the app's main-thread looper. After quitSynchronous sets the quitting flag, later
 * posts are refused and return false.
 */
package com.jd.silk.base.queue;

import handlers.ResultCallback;

import android.os.Looper;

import com.facebook.proguard.annotations.DoNotStrip;

@DoNotStrip
public class TNMainThreadQueueImpl implements TNMainThreadQueue {

    public volatile boolean quitting;

    public final ResultCallback handler;

    public TNMainThreadQueueImpl() {
        handler = new ResultCallback("TNMainThread", Looper.getMainLooper());
    }

    @DoNotStrip
    @Override
    public boolean postTask(Runnable r) {

        if (quitting) {
            return false;
        }

        handler.post(r);
        return true;
    }

    @Override
    public final void quitSynchronous() {
        // This only blocks later posts; tasks already queued on the main looper still run.
        quitting = true;
    }
}
