package com.talvaria.jingtong.utils;

/**
 * Activity销毁监听接口
 */
public interface Utils2App$OnActivityDestroyedListener {
}
