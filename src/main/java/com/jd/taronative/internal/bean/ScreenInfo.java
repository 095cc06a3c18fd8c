/*
 * Holds a screen width and height as doubles, with an exact-match comparison and a readable
 * toString.
 */
package com.jd.taronative.internal.bean;

public class ScreenInfo {
    public double screenW;
    public double screenH;

    public ScreenInfo(double screenW, double screenH) {
        this.screenW = screenW;
        this.screenH = screenH;
    }

    public boolean isScreenEquals(ScreenInfo other) {
        if (other == null) {
            return false;
        }
        // Exact double comparison, so 360.0 and 360.0000001 differ; a null argument returns false.
        return this.screenW == other.screenW && this.screenH == other.screenH;
    }

    @Override
    public String toString() {
        return "ScreenInfo{" +
                "screenW=" + screenW +
                ", screenH=" + screenH +
                '}';
    }
}
