package com.talvaria.jingtong.utils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide launch state: a cache of values the start and main screens share
 * ("is_app_started", "under_maintenance", ...) and whether the app is already running.
 */
public final class LaunchUtils {
    public static final ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<>();

    private LaunchUtils() {
    }

    /** True while the main screen lives (MainActivity sets "is_app_started" in initView, clears it in onDestroy). */
    public static boolean isAppRunning() {
        return Boolean.TRUE.equals(cache.get("is_app_started"));
    }

    public static boolean isMainAlive() {
        return isAppRunning();
    }
}
