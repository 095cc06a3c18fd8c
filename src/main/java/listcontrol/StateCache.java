package listcontrol;

import java.util.concurrent.ConcurrentHashMap;

/**
 * List states by the cache id each list carries in its tn_list_cache_id tag.
 */
public final class StateCache {
    public static final ConcurrentHashMap<String, ListState> cache = new ConcurrentHashMap<>();

    private StateCache() {
    }

    public static ListState get(String key) {
        return key == null ? null : cache.get(key);
    }
}
