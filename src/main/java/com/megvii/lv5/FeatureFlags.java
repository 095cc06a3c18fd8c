package com.megvii.lv5;

public class FeatureFlags {
    /** Dynamic mode shows only the dynamic action texts. */
    public static boolean dynamicMode = false;
    /** The newer detection page layout (fading action tips, line-limited prompts). */
    public static boolean newLayout = true;
}
