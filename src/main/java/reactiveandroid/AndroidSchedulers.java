package reactiveandroid;

import io.reactivex.Scheduler;

/** The Android main-thread scheduler of RxAndroid. */
public final class AndroidSchedulers {
    private AndroidSchedulers() {
    }

    public static Scheduler mainThread() {
        return io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
    }
}
