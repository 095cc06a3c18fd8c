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
        }
    }
}
