package threadpool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the shared pool's threads "TNAsyncTask-n" and keeps them from blocking exit.
 */
public class PoolThreadFactory implements ThreadFactory {

    private final AtomicInteger count = new AtomicInteger(0);

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "TNAsyncTask-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
