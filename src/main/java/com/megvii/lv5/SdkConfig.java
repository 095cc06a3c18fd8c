package com.megvii.lv5;

import java.io.Serializable;

/**
 * Settings every SDK page reads: the native safe data switch and the camera focus point.
 */
public class SdkConfig implements Serializable {
    public boolean safeDataEnabled;
    public boolean customFocusEnabled;
    public float focusX;
    public float focusY;
}
