package pagercontrol;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Pager states by the cache id each pager carries in its tn_view_pager_cache_id tag.
 */
public final class PageStateCache {
    public static final ConcurrentHashMap<String, PageState> cache = new ConcurrentHashMap<>();

    private PageStateCache() {
    }

    public static PageState get(String key) {
        return key == null ? null : cache.get(key);
    }
}
