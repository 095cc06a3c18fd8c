package com.talvaria.jingtong.utils;

/**
 * 转换
 */
public interface CollectionUtils$Mapper<T, R> {
}
