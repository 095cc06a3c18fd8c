package com.eldero.android.platform.network.utils;

import com.talvaria.jingtong.base.view.EdgeSnapDragView;

/**
 * A job a view posts to itself to run after the current layout pass. The kind picks what it does.
 */
public final class ShowSoftInputRunnable implements Runnable {
    /** EdgeSnapDragView: after a width change, jump back to the nearer edge. */
    public static final int KIND_EDGE_SNAP_RESIZE = 24;

    private final Object outer;
    private final int kind;

    public ShowSoftInputRunnable(Object outer, int kind) {
        this.outer = outer;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case KIND_EDGE_SNAP_RESIZE:
                EdgeSnapDragView.placeAtNearestEdge((EdgeSnapDragView) outer);
                break;
            default:
                break;
        }
    }
}
