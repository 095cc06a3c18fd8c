package com.google.common.reflect;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.suke.widget.SwitchButton;

/**
 * The app's binding of a switch row (kept under this name): b the row, c its label, d the switch.
 */
public final class A_2 {
    public final LinearLayout b;
    public final TextView c;
    public final SwitchButton d;
    public final int kind;

    public A_2(LinearLayout row, TextView label, SwitchButton switchButton, int kind, boolean unused) {
        this.b = row;
        this.c = label;
        this.d = switchButton;
        this.kind = kind;
    }
}
