package com.talvaria.jingtong.utils;

import io.reactivex.functions.Consumer;
import task.GalleryDataTask;

/** Kind 0: the gallery data built off the main thread is shown by its task. */
public class CallbackConsumer implements Consumer<Object> {
    private final Object target;
    private final int kind;

    public CallbackConsumer(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        if (kind == 0) {
            ((GalleryDataTask) target).apply(value);
        }
    }
}
