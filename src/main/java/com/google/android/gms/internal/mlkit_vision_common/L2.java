package com.google.android.gms.internal.mlkit_vision_common;

import android.view.View;
import android.view.ViewGroup;

/**
 * The view-binding lookup that the binding code calls as L2.a(id, root): the first view with that id
 * among root's descendants (not root itself), or null.
 */
public final class L2 {
    private L2() {
    }

    public static View a(int id, View root) {
        if (!(root instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) return found;
        }
        return null;
    }
}
