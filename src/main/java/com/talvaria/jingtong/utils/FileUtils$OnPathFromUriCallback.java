package com.talvaria.jingtong.utils;

/**
 * 根据Uri返回的地址回调接口
 */

public interface FileUtils$OnPathFromUriCallback {
}
