/*
 * Static shortcut to the one SdkCore instance from SdkCore.Holder.
 */
package com.megvii.lv5;

public class SdkHolder {
    public static final SdkCore core = SdkCore.Holder.INSTANCE;
}
