package com.evvemex.csg.lv5.sdk.safe;

/**
 * What NativeSafeDataUtil.decodeNative returns: the SDK's protected settings. Its fields are
 * filled by the native library only; the SDK code reads none of them.
 */
public class SafeConfigBean {
}
