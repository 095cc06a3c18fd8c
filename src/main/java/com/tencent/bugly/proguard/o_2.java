package com.tencent.bugly.proguard;

import appcore.ActivityGuard;
import logging.AppLog;

/**
 * The app's delayed actions by kind; 7: the main screen found a stored version that is neither
 * standard nor enterprise, so the next resume switches it back to standard.
 */
public final class o_2 implements Runnable {
    private final int kind;
    private final Object target;
    private final Object value;

    public o_2(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        if (kind == 7) {
            AppLog.info("MainActivity", "unknown version " + value + ", reset to standard on resume");
            ActivityGuard.resetVersion = true;
        }
    }
}
