/*
 * Callback with a single method, onReturn, which takes no arguments.
 */
package com.talvaria.jingtong.web.dsbridge;

public interface OnReturnValue<T> {
    void onReturn();
}
