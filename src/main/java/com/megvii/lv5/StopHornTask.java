/*
 * Runnable that calls stop on its HornAnimator when run.
 */
package com.megvii.lv5;

public class StopHornTask implements Runnable {
    private final HornAnimator animator;

    public StopHornTask(HornAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        animator.stop();
    }
}
