/*
 * Safe data counts as enabled only when both the static switch and the SDK config flag are true. A
 * native method decodes a SafeConfigBean.
 */
package com.evvemex.csg.lv5.sdk.safe;

import com.megvii.lv5.DetectLauncher;
import com.megvii.lv5.SdkConfig;
import com.megvii.lv5.SdkLogSwitch;

public class NativeSafeDataUtil {
    public static boolean isSafeDataEnabled(){
        SdkConfig sdkConfig =SdkLogSwitch.getConfig(DetectLauncher.Holder.INSTANCE.context);
        return enabled && sdkConfig.safeDataEnabled;
    }

    public static boolean enabled;

    public native static SafeConfigBean decodeNative(String handle, String data, boolean isDebug);

}
