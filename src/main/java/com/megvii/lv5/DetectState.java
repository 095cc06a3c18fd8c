package com.megvii.lv5;

/**
 * State shared by the pages of a running detection.
 */
public class DetectState {
    public String id;
    public String appId;
    public String configName;
    /** Folder of downloaded media (sounds); empty when the bundled ones are used. */
    public String licenseKey;
    /** When set the action countdown is hidden. */
    public boolean voiceEnabled;
    public boolean recordEnabled;
    public boolean followSystemFontScale;
    public String language;
    public String mediaResourcePath;
    public boolean hiddenActionTime;
    public boolean fontFollow;
    public boolean distanceTipsDown;
}
