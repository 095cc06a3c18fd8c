package taskpool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** The transcoder's workers and the running request of each id. */
public class TaskPool {
    public final ExecutorService executor = Executors.newFixedThreadPool(2);
    public final Map<String, Future<?>> futures = new ConcurrentHashMap<>();
}
