package com.tencent.cdp.autotrack;

import android.app.Application;

/**
 * QD 版的 ActivityLifecycleCallbacks
 *
 */
public interface CdpActivityLifecycleCallbacks$QDActivityLifecycleCallbacks extends Application.ActivityLifecycleCallbacks {

}
