package logging;

/** Log lines built from a prefix and a value. */
public final class LogHelper {
    private LogHelper() {
    }

    /** Appends value to prefix and logs the line under tag. */
    public static void appendAndLog(StringBuilder prefix, String value, String tag) {
        AppLog.debug(tag, prefix.append(value).toString());
    }
}
