package com.talvaria.jingtong.utils;

/**
 * 过滤
 */
public interface CollectionUtils$Filter<T> {
}
