package l1;

import logging.AppLog;

/** Log calls of the WeChat entry: a debug, b error, c error with its cause, f info; all go to AppLog. */
public final class d_2 {
    private d_2() {
    }

    public static void a(String tag, String msg) {
        AppLog.debug(tag, msg);
    }

    public static void b(String tag, String msg) {
        AppLog.error(tag, msg);
    }

    public static void c(String tag, String msg, Throwable t) {
        AppLog.error(tag, msg, t);
    }

    public static void f(String tag, String msg) {
        AppLog.info(tag, msg);
    }
}
