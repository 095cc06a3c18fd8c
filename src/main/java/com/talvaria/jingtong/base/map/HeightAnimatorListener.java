package com.talvaria.jingtong.base.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Tells a height animation's callback when it starts and ends; at the end the view leaves the
 * hardware layer it was given for the animation.
 */
public class HeightAnimatorListener extends AnimatorListenerAdapter {
    private final SendLocationActivity.HeightAnimationCallback callback;
    private final View view;

    public HeightAnimatorListener(SendLocationActivity.HeightAnimationCallback callback, View view) {
        this.callback = callback;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (callback != null) {
            callback.onAnimationStart();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setLayerType(View.LAYER_TYPE_NONE, null);
        if (callback != null) {
            callback.onAnimationEnd();
        }
    }
}
