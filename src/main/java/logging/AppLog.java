/*
 * A static front for logcat. Its many aliases all end in info, debug, warn or error, and each of
 * those writes only while enabled is true.
 */
package logging;

import android.util.Log;

/**
 * The app's one log: every tag goes to logcat, errors with their stack trace.
 */
public final class AppLog {
    /**
     * Volatile so a change made on one thread is seen by loggers on others. It starts true, and
     * init sets it true again; none of these methods sets it false.
     */
    private static volatile boolean enabled = true;

    private AppLog() {
    }

    public static void init() {
        enabled = true;
    }

    public static void info(String tag, String msg) {
        // String.valueOf means a null message is logged as the text "null".
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    /**
     * A Throwable goes to the error level with its stack trace. Any other object is logged at
     * debug level through String.valueOf.
     */
    public static void d(String tag, Object msg) {
        if (msg instanceof Throwable) error(tag, (Throwable) msg);
        else debug(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        if (enabled) Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, Throwable t) {
        // The message line is the throwable's toString, with the stack trace attached.
        if (enabled) Log.e(tag, String.valueOf(t), t);
    }

    public static void error(String tag, String msg, Throwable t) {
        if (enabled) Log.e(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void errorWithCause(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void logError(String tag, Throwable t) {
        error(tag, t);
    }

    public static void logError(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void exception(String tag, Throwable t) {
        error(tag, t);
    }

    public static void logException(String tag, Throwable t) {
        error(tag, t);
    }
}
