/*
 * Reacts to start and stop lifecycle events as the app entering the foreground and background,
 * keeping the shared ActivityGuard foreground flag in step. On start it tears down any background
 * monitor handler and its queued work, broadcasts an intent with openFlag true, and clears the
 * pending task. On stop it cancels pending tasks. Each of these two transitions tracks an
 * $AppStart or $AppEnd event only when reporting is enabled.
 */
package com.talvaria.jingtong.app;

import appcore.ActivityGuard;
import appcore.AppHolder;

import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.talvaria.jingtong.business.AppLaunchHelper;

import eventtrack.EventTracker;

import logging.AppLog;

public class LifecycleChecker implements LifecycleObserver{
    /**
     * 应用返回前台
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForeground() {
        ActivityGuard.foreground=true;
        System.out.println("LifecycleChecker onAppForeground");
        // 清理所有待执行任务及Handler
        if (ActivityGuard.monitorHandler != null) {
            // Passing null removes every queued callback and message on the handler, not only
            // those for one token.
            ActivityGuard.monitorHandler.removeCallbacksAndMessages(null);
            AppLog.info("BuglyMonitor", "closeBackgroundMonitor");
            // A failed broadcast is logged instead of aborting the rest of the foreground
            // handling.
            try {
                Intent intent = new Intent("com.talvaria.jingtong.ACTION_BUGLY_MONITOR");

                intent.putExtra("openFlag", true);
                AppHolder.application.sendBroadcast(intent);
            } catch (Exception e) {
                AppLog.error("BuglyMonitor", e);
            }
            // With the handler nulled, later starts skip this block until something sets a new
            // one.
            ActivityGuard.monitorHandler = null;
        }
        // Cleared whether or not a handler existed.
        ActivityGuard.pendingTask = null;
        if(AppLaunchHelper.isReportEnabled()) {
            EventTracker.track(JtApp.appContext,"$AppStart");
        }
    }
    /**
     * 应用暂停（即将进入后台）
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onAppPaused() {
        System.out.println("LifecycleChecker onAppPaused");
    }
    /**
     * 应用进入后台
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackground() {
        ActivityGuard.foreground=false;
        System.out.println("LifecycleChecker onAppBackground");
        ActivityGuard.cancelPendingTasks();
        if(AppLaunchHelper.isReportEnabled()) {
            EventTracker.track(JtApp.appContext,"$AppEnd");
        }
    }
}
