package com.google.android.gms.internal.mlkit_vision_barcode;

import android.view.View;

/** The app's view visibility helpers: a hides a view (gone), b shows it. */
public final class b6_2 {
    private b6_2() {
    }

    public static void a(View view) {
        view.setVisibility(View.GONE);
    }

    public static void b(View view) {
        view.setVisibility(View.VISIBLE);
    }
}
