/*
 * Callback for repository results. Only onSuccess must be implemented, and onError, onStart and
 * onFinish do nothing unless overridden.
 */
package com.talvaria.jingtong.base.mvvm;

public interface BaseRepository$DataCallback<T> {
    void onSuccess(Object result);

    default void onError(int code, String format, Object data) {}

    default void onStart() {}

    default void onFinish() {
    }
}
