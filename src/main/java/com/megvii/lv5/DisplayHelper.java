package com.megvii.lv5;

public class DisplayHelper {
    /** The display rotation in degrees seen last by the detection page. */
    public static volatile int lastRotation;
}
