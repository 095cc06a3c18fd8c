/*
 * Reads the display's rotation constant when the detection page starts and stores it in
 * DisplayHelper.lastRotation as degrees.
 */
package com.megvii.lv5;

import android.app.Activity;
import android.view.Surface;

/**
 * Records the display rotation the detection page starts in.
 */
public class ScreenHelper {
    public static void setup(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // ROTATION_90, 180 and 270 become 90, 180 and 270; ROTATION_0 and any other value give 0.
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180
                : rotation == Surface.ROTATION_270 ? 270 : 0;
        DisplayHelper.lastRotation = degrees;
    }
}
