package com.eldero.android.platform.network.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Posted tasks that open the soft keyboard, one per kind. Kind 14: for a focused template text
 * input.
 */
public class ShowSoftInputRunnable implements Runnable {
    private final Object owner;
    private final int kind;

    public ShowSoftInputRunnable(Object owner, int kind) {
        this.owner = owner;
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
            case 14 -> {
                View view = (View) owner;
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
            default -> {
            }
            case KIND_EDGE_SNAP_RESIZE:
                EdgeSnapDragView.placeAtNearestEdge((EdgeSnapDragView) outer);
                break;
            default:
                break;
        }
    }
}
