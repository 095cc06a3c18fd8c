package com.megvii.lv5;

// Stand-in for the SDK's front camera manager (device camera): opens the front camera when the
// platform has one and registers the camera session with the DetectionController.

import android.app.Activity;
import android.hardware.Camera;

public class FaceCameraManager {
    public final RotationState session;

    public FaceCameraManager(Activity activity) {
        Camera camera = null;
        try {
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        } catch (RuntimeException ignore) {
            // no camera to open
        }
        session = new RotationState(activity, new CameraHolder(camera));
        DetectionController.Holder.instance.rotationState = session;
    }
}
