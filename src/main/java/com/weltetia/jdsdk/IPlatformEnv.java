package com.weltetia.jdsdk;

import android.content.Context;

/**
 * What the host app tells the SDKs about its display modes.
 */
public interface IPlatformEnv {
    /** Whether the app is in elder mode. */
    boolean isElderModel();

    /** The text size (dip) elder mode uses for originalSize. */
    float getElderFontSize(float originalSize);

    /** Whether the app is in large-font mode. */
    boolean isLargeFontMode();

    /** The text size (dip) large-font mode uses for originalSize. */
    float getLargeFontSize(Context context, float originalSize);
}
