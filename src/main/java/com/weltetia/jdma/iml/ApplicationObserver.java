/*
 * Tracks whether the app is in the foreground through lifecycle callbacks and writes the result to
 * the shared AppState.isBackground flag. Other code reads that flag, for example to skip work
 * while the app is in the background.
 */
package com.weltetia.jdma.iml;

import androidx.annotation.Keep;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.weltetia.jdma.common.utils.AppState;

/**
 * 方法监听类
 * 监听生命周期方法
 */
@Keep
class ApplicationObserver implements LifecycleObserver {
    private static final String TAG = "JDMA_ApplicationObserver";

    public ApplicationObserver() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onForeground() {
        // Cleared on resume rather than on start, so the app counts as background until it is
        // actually resumed.
        AppState.isBackground = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onBackground() {
        AppState.isBackground = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
    }
}
