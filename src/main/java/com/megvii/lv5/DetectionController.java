package com.megvii.lv5;

/**
 * Connects the engine with the detection page: the page registers itself as host and callback
 * while it is shown; the camera session lives here.
 */
public class DetectionController {
    public static final class Holder {
        public static final DetectionController instance = new DetectionController();
    }

    public FaceState.StepListener host;
    public volatile DetectCallback callback;
    public RotationState rotationState;
}
