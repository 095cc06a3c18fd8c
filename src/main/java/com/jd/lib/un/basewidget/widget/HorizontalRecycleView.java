package com.jd.lib.un.basewidget.widget;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.W_2;

public class HorizontalRecycleView extends FrameLayout {
    public void setAdapter(W_2 adapter) {
        throw null;
    }

    @Override
    public final void onAttachedToWindow() {
        // The superclass call comes first because View requires overrides of onAttachedToWindow to
        // call it.
        super.onAttachedToWindow();
        getLayoutParams();
        throw null;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The superclass stores the params first, so getLayoutParams() below returns the new ones.
        super.setLayoutParams(params);
        getLayoutParams();
        throw null;
    }

    protected HorizontalRecycleView() {
        super(null);
    }
}
