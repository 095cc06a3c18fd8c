package com.megvii.lv5;

/**
 * Switches read when a detection page starts.
 */
public class LocationSettingsListener {
    /** True when pages take their state from SdkCore (MegLivePrivateManager), false for UnifyInfo. */
    public static boolean useSdkCore = true;
    /** Long mode uses the larger text sizes and their own colours. */
    public static boolean longMode = false;
}
