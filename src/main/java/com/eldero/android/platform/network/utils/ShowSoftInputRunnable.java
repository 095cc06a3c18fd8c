package com.eldero.android.platform.network.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talvaria.jingtong.base.view.EdgeSnapDragView;

/**
 * A job a view posts to itself to run after the current layout pass; the kind picks what it does.
 * 14: open the soft keyboard for a focused template text input. 24: after a width change an
 * EdgeSnapDragView jumps back to the nearer edge.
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
            case 14:
                View view = (View) outer;
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            case KIND_EDGE_SNAP_RESIZE:
                EdgeSnapDragView.placeAtNearestEdge((EdgeSnapDragView) outer);
                break;
            default:
                break;
        }
    }
}
