package com.weltetia.common.ui;

import android.content.Context;
import android.util.Pair;

/**
 * Text scaling of the adaptive widgets: auto size by screen, elder mode and large font.
 */
public interface ISizeCompat {
    void setSizeCompatMode(int sizeCompatMode);

    boolean supportAutoSize();

    boolean supportElderMode();

    boolean supportLargeSize();

    /** Whether any of auto size, elder mode or large size is on. */
    boolean useAutoSize();

    /** The scaled size in dip, or originalSize when no scaling applies. */
    float getScaledSize(Context context, float originalSize);

    /** The scaled size with the unit it is to be set in. */
    Pair<Integer, Float> getScaledSize(Context context, int unit, float originalSize);
}
