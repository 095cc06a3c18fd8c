package com.talvaria.jingtong.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;

/** apply(activity): a dark screen (the picture viewer): black status and navigation bars. */
public final class DarkSystemBars {
    private DarkSystemBars() {
    }

    public static void apply(Activity activity) {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.BLACK);
        window.setNavigationBarColor(Color.BLACK);
    }
}
