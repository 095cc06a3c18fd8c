package schedulers;

import io.reactivex.Scheduler;

/** The app's RxJava schedulers: IO is RxJava's io() scheduler. */
public final class Schedulers {
    public static final Scheduler IO = io.reactivex.schedulers.Schedulers.io();

    private Schedulers() {
    }
}
