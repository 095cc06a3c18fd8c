package com.megvii.lv5;

/**
 * Keeps the last result of an ordered detection (success reported, page still open) until its
 * page closes.
 */
public class ResultDispatcher {
    public interface Callback {
    }

    public volatile Callback pending;

    public void dispatch(Callback callback) {
        pending = callback;
    }
}
