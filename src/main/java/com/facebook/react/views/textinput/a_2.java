package com.facebook.react.views.textinput;

import android.text.Layout;
import android.text.StaticLayout;

/**
 * API 26 (O) text helper: lines are laid out without inter-word justification.
 */
public final class a_2 {
    private a_2() {
    }

    public static void s(StaticLayout.Builder builder) {
        builder.setJustificationMode(Layout.JUSTIFICATION_MODE_NONE);
    }
}
