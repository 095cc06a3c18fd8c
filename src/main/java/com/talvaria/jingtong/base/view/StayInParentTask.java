package com.talvaria.jingtong.base.view;

import android.view.View;

/**
 * A job a view posts to itself. The kind picks what it does.
 */
public final class StayInParentTask implements Runnable {
    /** DraggableView: after a configuration change, take the parent's new size and stay inside it. */
    public static final int KIND_DRAGGABLE_RELAYOUT = 23;

    private final Object outer;
    private final int kind;

    public StayInParentTask(Object outer, int kind) {
        this.outer = outer;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case KIND_DRAGGABLE_RELAYOUT: {
                DraggableView view = (DraggableView) outer;
                View parent = (View) view.getParent();
                if (parent == null) {
                    return;
                }
                view.parentWidth = parent.getWidth();
                view.parentHeight = parent.getHeight();
                int maxX = Math.max(DraggableView.DEFAULT_VALUE, view.parentWidth - view.getWidth());
                int maxY = Math.max(view.statusBarHeight, view.parentHeight - view.getHeight());
                view.setX(Math.min(Math.max(view.getX(), DraggableView.DEFAULT_VALUE), maxX));
                view.setY(Math.min(Math.max(view.getY(), view.statusBarHeight), maxY));
                break;
            }
            default:
                break;
        }
    }
}
