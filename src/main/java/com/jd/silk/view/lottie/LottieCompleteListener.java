package com.jd.silk.view.lottie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Animator listeners, one per kind. Kind 4: a template Lottie tells the template each time an
 * animation ends (complete event).
 */
public class LottieCompleteListener extends AnimatorListenerAdapter {
    private final Object owner;
    private final int kind;

    public LottieCompleteListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (kind == 4) {
            TNLottieView view = (TNLottieView) owner;
            if (view.events != null && view.events.onCompleteId != -1 && view.context != null) {
                view.context.postEvent(view.events.onCompleteId);
            }
        }
    }
}
