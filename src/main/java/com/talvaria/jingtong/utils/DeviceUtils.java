package com.talvaria.jingtong.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Device kind: a tablet has a large (or larger) screen layout.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
