package threadpool;

import com.jd.taronative.utils.TNLogger;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * When the shared pool and its queue are full, the task runs on the caller's thread rather than
 * being dropped.
 */
public class RejectedTaskHandler implements RejectedExecutionHandler {

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        TNLogger.warn("TNAsyncTask pool full, running on caller thread");
        if (!executor.isShutdown()) {
            r.run();
        }
    }
}
