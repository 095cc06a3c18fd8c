package com.megvii.lv5;

/**
 * Settings of the detection page: screen, sound and the liveness type code sent by the server.
 */
public class LivenessConfig extends SdkConfig {
    /** FLAG_SECURE on the detection window. */
    public boolean secureScreen;
    /** Liveness type code (3 action + flash) the server configured. */
    public int livenessType;
    public boolean eyeCheckEnabled;
    public boolean eyeCheckExtended;
    /** Show the logo box at the bottom. */
    public boolean showRemindBox = true;
    /** Raise the media volume when the detection starts. */
    public boolean frontalCheck;
    /** Volume percent used when frontalCheck is on. */
    public int brightnessLevel = 50;
    public boolean forceLandscape;
    /** 1 sets the window brightness to brightnessPercent while detecting. */
    public int brightnessMode;
    public int brightnessPercent = 80;
}
