/*
 * Runnable that hands the stored frame animation to HornAnimator.start when run, so the start can
 * be posted for later.
 */
package com.megvii.lv5;

import android.graphics.drawable.AnimationDrawable;

public class StartHornTask implements Runnable {
    private final HornAnimator animator;
    private final AnimationDrawable animation;

    public StartHornTask(HornAnimator animator, AnimationDrawable animation) {
        this.animator = animator;
        this.animation = animation;
    }

    @Override
    public void run() {
        animator.start(animation);
    }
}
