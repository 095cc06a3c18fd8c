package mainpage;

/**
 * Counts events within a time window (count events per windowMillis).
 */
public final class TimedCounter {
    public final int count;
    public final long windowMillis;

    public TimedCounter(int count, long windowMillis) {
        this.count = count;
        this.windowMillis = windowMillis;
    }
}
