package threadpool;

import java.util.concurrent.Executor;

/**
 * Holds TaroNative's shared task pool, created lazily by executeAsyncTask.
 */
public class ExecutorHolder {

    public static ExecutorHolder instance;

    public final int kind;
    public final boolean daemon;
    public Executor executor;

    public ExecutorHolder(int kind, boolean daemon) {
        this.kind = kind;
        this.daemon = daemon;
    }
}
