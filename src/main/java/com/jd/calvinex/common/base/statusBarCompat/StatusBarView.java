/*
 * A view that measures to the width carried by its width spec and always to zero height.
 */
package com.jd.calvinex.common.base.statusBarCompat;

import android.content.Context;
import android.view.View;

public class StatusBarView extends View {

    public StatusBarView(Context context) {
        super(context);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
    }
}
