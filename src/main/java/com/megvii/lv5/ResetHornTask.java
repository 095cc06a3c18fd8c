/*
 * Runnable form of HornAnimator.reset, for posting the stop-and-clear of the horn to a thread.
 */
package com.megvii.lv5;

public class ResetHornTask implements Runnable {
    private final HornAnimator animator;

    public ResetHornTask(HornAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        animator.reset();
    }
}
