package com.megvii.lv5;

// Stand-in for the SDK's camera wrapper (device camera). Holds the android.hardware.Camera when one
// can be opened and answers the orientation questions from the display.

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

public class CameraHolder {
    public Camera camera;

    public CameraHolder(Camera camera) {
        this.camera = camera;
    }

    /** The display rotation in degrees. */
    public int getRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /** Front cameras of phones are mounted for portrait. */
    public boolean isNaturalPortrait() {
        return true;
    }
}
