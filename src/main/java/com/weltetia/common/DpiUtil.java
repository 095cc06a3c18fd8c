package com.weltetia.common;

import android.content.Context;

/**
 * Pixel and dip conversions by the context's display density.
 */
public final class DpiUtil {
    private DpiUtil() {
    }

    public static float px2dip(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
