/*
 * Observer for loading a resource. Only onSuccess must be implemented, while onError and onStart
 * do nothing by default.
 */
package com.talvaria.jingtong.base.mvvm;

public interface BaseMVVMActivity$ResourceObserver<T> {
    void onSuccess(Object result);

    default void onError(int code, String message, Object raw) {
    }

    default void onStart() {
    }
}
