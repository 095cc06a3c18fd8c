package com.talvaria.jingtong.business;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one form row (a bound include): the row, its label, value and arrow texts.
 */
public final class RowViews {
    public final LinearLayout row;
    public final TextView labelText;
    public final TextView valueText;
    public final TextView arrowText;
    public final int layoutId;

    public RowViews(LinearLayout row, TextView labelText, TextView valueText, TextView arrowText, int layoutId) {
        this.row = row;
        this.labelText = labelText;
        this.valueText = valueText;
        this.arrowText = arrowText;
        this.layoutId = layoutId;
    }

    public View getRoot() {
        return row;
    }
}
