/*
 * Attached to the snap animator. Whenever the animation ends, cancelled or not, it frees the view
 * for a new snap. Only an uncancelled end pins the view at the target and tells the drag listener.
 */
package com.talvaria.jingtong.base.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends an EdgeSnapDragView snap: the view rests at the edge and the drag listener hears where.
 */
class ResultCallback extends AnimatorListenerAdapter {
    private final EdgeSnapDragView view;
    private final float edgeX;
    private final float finalY;
    /**
     * Android calls onAnimationEnd after onAnimationCancel too; this flag tells the two apart.
     */
    private boolean cancelled;

    ResultCallback(EdgeSnapDragView view, float edgeX, float finalY) {
        this.view = view;
        this.edgeX = edgeX;
        this.finalY = finalY;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.animating = false;
        view.snapAnimator = null;
        if (cancelled) {
            return;
        }
        // Sets the exact target, so the listener hears where the view actually rests.
        view.setX(edgeX);
        view.setY(finalY);
        if (view.dragListener != null) {
            view.dragListener.onDragEnded(edgeX, finalY);
        }
    }
}
