package com.megvii.lv5;

/**
 * The finished detection's engine result as reported with the page's result.
 */
public class LivenessDetector {
    public final DetectionResult result;

    public LivenessDetector(DetectionResult result) {
        this.result = result;
    }
}
