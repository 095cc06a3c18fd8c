package com.megvii.lv5;

// Stand-in for the SDK's camera session with the page's rotation (device camera).

import android.app.Activity;

public class RotationState extends CameraSession {
    public Activity owner;
    public int rotationOffset;

    public RotationState(Activity owner, CameraHolder cameraHolder) {
        this.owner = owner;
        this.cameraHolder = cameraHolder;
    }
}
