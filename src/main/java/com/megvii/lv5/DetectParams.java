package com.megvii.lv5;

/**
 * What DetectLauncher needs to fetch the configuration of one detection.
 */
public class DetectParams {
    public DetectConfig config;
    public LoadingState state;
    public String url;
    public String bizToken;
    /** Model bytes from the assets, null when not bundled. */
    public byte[] resource;
    /** Media pack bytes from mediaResourcePath, null when none. */
    public byte[] mediaResource;
}
