/*
 * A RelativeLayout offering setters for two drawables and two colour strings, plus getters typed
 * as a frame layout, three linear layouts, two image views and a text view; it has no fields, so
 * its members share no state.
 */
package com.jd.jrlib.scan.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CameraScanView extends RelativeLayout {

    public void setScanCropBg(Drawable drawable) {
        try {
            throw null;
        } catch (Exception e) {
        }
    }

    public void setLineImg(Drawable drawable) {
        try {
            throw null;
        } catch (Throwable t) {
            Log.e("CameraScanView", t.toString());
        }
    }

    public FrameLayout getFrameView() {
        return null;
    }

    public void setmLeftBg(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, such as an
        // unknown colour name or hex of the wrong length.
        Color.parseColor(color);
        throw null;
    }

    public void setmRightBg(String color) {
        Color.parseColor(color);
        throw null;
    }

    public LinearLayout getLeftView() {
        return null;
    }

    public LinearLayout getRightView() {
        return null;
    }

    public LinearLayout getFlashLightLayout() {
        return null;
    }

    public ImageView getFlashlightIcon() {
        return null;
    }

    public TextView getFlashlightText() {
        return null;
    }

    public ImageView getScanLine() {
        return null;
    }

    protected CameraScanView() {
        super(null);
    }
}
