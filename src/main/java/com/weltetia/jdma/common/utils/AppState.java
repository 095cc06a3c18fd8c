package com.weltetia.jdma.common.utils;

/**
 * Whether the app is in the background; ApplicationObserver keeps it in step with the process
 * lifecycle. Config requests are skipped while it is set.
 */
public final class AppState {
    public static volatile boolean isBackground = false;

    private AppState() {
    }
}
