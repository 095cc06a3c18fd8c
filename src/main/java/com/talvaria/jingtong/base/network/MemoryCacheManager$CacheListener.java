package com.talvaria.jingtong.base.network;

/**
 * 缓存监听器
 */
public interface MemoryCacheManager$CacheListener {

}
