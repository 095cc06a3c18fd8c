package com.jd.taronative.base;

import android.content.Context;

import com.facebook.litho.ComponentContext;
import com.facebook.litho.LithoView;

import java.lang.ref.WeakReference;

/**
 * The Litho view of an old-architecture container; it keeps its context weakly so a released
 * context is not reached through a view still attached.
 */
public class TNLithoView extends LithoView {

    public WeakReference<TNContext> mTNContext;

    public TNLithoView(Context context) {
        super(context);
    }

    public TNLithoView(ComponentContext context) {
        super(context);
    }
}
