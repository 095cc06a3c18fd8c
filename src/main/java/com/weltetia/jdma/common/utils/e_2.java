package com.weltetia.jdma.common.utils;

import com.talvaria.jingtong.ui.auth.AuthActivity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import task.GalleryDataTask;

/**
 * A screen's pending step, run when the user confirms (the app's own code, kept under this name).
 * 11: the identity screen opens the face verification for its result (1000).
 * 12 (as an observable's source): the gallery's data: emits what the task builds, then completes.
 */
public final class e_2 implements Runnable, ObservableOnSubscribe<Object> {
    private final Object owner;
    private final int kind;

    public e_2(Object owner, int kind) {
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
