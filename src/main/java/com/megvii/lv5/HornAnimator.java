package com.megvii.lv5;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * The horn icon shown while an action prompt is being spoken; its frame animation runs on the
 * host activity's UI thread.
 */
public class HornAnimator {
    public final Activity host;
    public final ImageView view;
    private AnimationDrawable running;

    public HornAnimator(Activity host, ImageView view) {
        this.host = host;
        this.view = view;
    }

    public void start(AnimationDrawable animation) {
        stop();
        running = animation;
        view.setImageDrawable(animation);
        view.setVisibility(View.VISIBLE);
        animation.start();
    }

    public void stop() {
        if (running != null) {
            running.stop();
            running = null;
        }
        view.setVisibility(View.GONE);
    }

    public void reset() {
        stop();
        view.setImageDrawable(null);
    }
}
