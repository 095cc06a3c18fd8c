package com.talvaria.jingtong.utils;

import com.talvaria.jingtong.ui.auth.AuthActivity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import task.GalleryDataTask;

/**
 * A step run later: a screen's step once the user confirms, or an observable's source.
 * 11: the identity screen opens the face verification for its result (1000).
 * 12 (as an observable's source): the gallery's data: emits what the task builds, then completes.
 */
public final class DeferredStep implements Runnable, ObservableOnSubscribe<Object> {
    private final Object owner;
    private final int kind;

    public DeferredStep(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 11) {
            AuthActivity activity = (AuthActivity) owner;
            if (activity.isFinishing()) return;
            activity.startActivityForResult(new android.content.Intent(activity,
                    com.talvaria.jingtong.ui.auth.FaceVerifyActivity.class)
                    .putExtra(com.talvaria.jingtong.ui.auth.FaceVerifyActivity.EXTRA_ENGLISH, activity.isBankCard), 1000);
        }
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) {
        if (kind == 12) {
            emitter.onNext(((GalleryDataTask) owner).build());
            emitter.onComplete();
        }
    }
}
