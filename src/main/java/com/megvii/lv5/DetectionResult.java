package com.megvii.lv5;

/**
 * What the face engine hands back at the end of a detection.
 */
public class DetectionResult {
    public int[] actions;
    public String[] flashColors;
    public byte[] bestImage;
}
