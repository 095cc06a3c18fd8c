package com.weltetia.jdma.common.utils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import task.GalleryDataTask;

/** Kind 12: the source of the gallery's data: emits what the task builds, then completes. */
public class e_2 implements ObservableOnSubscribe<Object> {
    private final Object target;
    private final int kind;

    public e_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) {
        if (kind == 12) {
            emitter.onNext(((GalleryDataTask) target).build());
            emitter.onComplete();
        }
    }
}
