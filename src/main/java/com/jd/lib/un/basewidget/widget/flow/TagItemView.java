/*
 * A FrameLayout that can be checked: it keeps a checked flag and, when the flag changes, rebuilds
 * its drawable state so state-list drawables on this view can show state_checked. getTagView
 * returns the first child, or null when there is none.
 */
package com.jd.lib.un.basewidget.widget.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class TagItemView extends FrameLayout implements Checkable {

    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    public boolean checked;

    public View getTagView() {
        return getChildAt(0);
    }

    @Override
    public void setChecked(boolean checked) {
        // Only a real change refreshes the drawable state, so setting the same value causes no
        // redraw.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public final boolean isChecked() {
        return checked;
    }

    @Override
    public final void toggle() {
        setChecked(!checked);
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so state_checked can be merged into the array without
        // overflowing it.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if(checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    protected TagItemView() {
        super(null);
    }

    public TagItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
