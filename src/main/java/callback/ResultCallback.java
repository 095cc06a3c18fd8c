package callback;

/**
 * Shared UI-compat hooks of the bundled libraries. {@link #state} is the compat state the widgets
 * read when built; {@link #getInstance()} is asked for when a widget finds no Activity context and
 * counts those misses.
 */
public final class ResultCallback {
    /** 0 until a host changes it. */
    public static volatile int state = 0;
    private static final ResultCallback INSTANCE = new ResultCallback();
    private volatile int missingActivityContext;

    private ResultCallback() {
    }

    /** Notes one widget scaled without an Activity context and returns the shared instance. */
    public static ResultCallback getInstance() {
        INSTANCE.missingActivityContext++;
        return INSTANCE;
    }

    public int getMissingActivityContext() {
        return missingActivityContext;
    }
}
