package com.talvaria.jingtong.base.map;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Bottom-sheet callbacks by kind. Kind 0: the second location screen's list follows the sheet - the
 * list counts as expanded once the sheet is, as folded once it collapses.
 */
public class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    private final SendLocationActivity2 activity;
    private final int kind;

    public SheetStateCallback(SendLocationActivity2 activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        if (kind != 0) {
            return;
        }
        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            activity.listExpanded = true;
        } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            activity.listExpanded = false;
        }
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
    }
}
