package com.talvaria.jingtong.service.callback;

/**
 * 回调接口
 */
public interface ICallback<T> {
}
