package com.talvaria.jingtong.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A process-wide map the web pages share values through.
 */
public final class GlobalCache {
    public static final Map<String, Object> MAP = new ConcurrentHashMap<>();

    private GlobalCache() {
    }
}
