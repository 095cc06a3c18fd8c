package com.talvaria.jingtong.utils;

/**
 * 应用状态变化监听接口
 */
public interface Utils2App$OnAppStatusChangedListener {
}
