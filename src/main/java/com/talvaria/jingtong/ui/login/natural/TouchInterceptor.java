package com.talvaria.jingtong.ui.login.natural;

import android.view.MotionEvent;
import android.view.View;

/** Kind 3: a blocking mask (the gallery's "processing" cover) that swallows every touch. */
public class TouchInterceptor implements View.OnTouchListener {
    private final int kind;

    public TouchInterceptor(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return kind == 3;
    }
}
