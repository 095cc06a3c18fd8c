package com.talvaria.jingtong.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;

/** a(activity): a dark screen (the picture viewer): black status and navigation bars. */
public final class B_2 {
    private B_2() {
    }

    public static void a(Activity activity) {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.BLACK);
        window.setNavigationBarColor(Color.BLACK);
    }
}
