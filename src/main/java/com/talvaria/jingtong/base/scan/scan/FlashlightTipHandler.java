package com.talvaria.jingtong.base.scan.scan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * The scan screen's light handler: message 0 carries the camera's measured brightness (mean luma,
 * 0-255); in a dark scene the tip about the flashlight shows while the flashlight is off, in a bright
 * one it hides.
 */
public final class FlashlightTipHandler extends Handler {
    /** Below this brightness the scene counts as dark. */
    private static final double DARK = 60;
    private final WeakReference<ScanActivity> activity;

    public FlashlightTipHandler(ScanActivity activity) {
        super(Looper.getMainLooper());
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        ScanActivity a = activity.get();
        if (msg.what != 0 || a == null || a.isFinishing() || !(msg.obj instanceof Double)) {
            return;
        }
        boolean dark = (Double) msg.obj < DARK;
        boolean flashOn = a.zxingView != null && a.zxingView.isFlashlightOn();
        a.tipView.setVisibility(dark && !flashOn ? View.VISIBLE : View.GONE);
    }
}
