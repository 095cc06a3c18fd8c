package com.megvii.lv5;

/**
 * State of the face steps the engine walks through (4 face quality, 6 action confirm, 7 actions,
 * 9 actions done, 10 flash start, 12 flash tips, 13 too bright, 14 stay still, 16 success,
 * 17 uploading).
 */
public class FaceState {
    /** Set by the page when it wants the engine to stop sending face steps. */
    public static volatile boolean stopRequested;

    public interface StepListener {
        void onStepChanged(int step);
    }
}
