package com.talvaria.jingtong.utils;

/**
 * 自定义的文件过滤器
 */
    public interface OptimizedFileUtils$FileFilter {
    }
