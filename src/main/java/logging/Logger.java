package logging;

/** The app's error log under the name some screens use (hands on to AppLog). */
public final class Logger {
    private Logger() {
    }

    public static void error(String tag, String msg, Throwable t) {
        AppLog.error(tag, msg, t);
    }
}
