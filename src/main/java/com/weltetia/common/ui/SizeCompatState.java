package com.weltetia.common.ui;

/**
 * One adaptive view's scaling flags and its unscaled text size (dip).
 */
public class SizeCompatState {
    public float originalSize;
    public boolean needResetSizeOnFirstAttach;
    public boolean supportAutoSize;
    public boolean supportElderMode;
    public boolean supportLargeSize;
    public boolean useExtraScaleForPad;
    public boolean elderAndLargeEnableScale;
    public boolean autoSizeForPhone;
}
