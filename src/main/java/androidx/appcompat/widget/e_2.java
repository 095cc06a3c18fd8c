package androidx.appcompat.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.jd.silk.view.lottie.TNLottieView;

/**
 * Animator listeners, one per kind. Kind 4: a template Lottie tells the template each time an
 * animation ends (complete event).
 */
public class e_2 extends AnimatorListenerAdapter {
    private final Object owner;
    private final int kind;

    public e_2(Object owner, int kind) {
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
