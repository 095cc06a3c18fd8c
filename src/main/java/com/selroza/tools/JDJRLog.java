package com.selroza.tools;

import logging.AppLog;

/**
 * The screen-share and location tools' log.
 */
public final class JDJRLog {
    private JDJRLog() {
    }

    public static void i(String tag, String msg) {
        AppLog.info(tag, msg);
    }
}
