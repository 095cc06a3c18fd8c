/*
 * Callbacks that receive a fragment as a plain Object, for resume, pause, hidden-state and
 * visibility changes.
 */
package com.tencent.cdp.autotrack;

public interface CdpFragmentLifecycleCallbacks {

    void onFragmentResumed(Object fragment);

    void onFragmentPaused(Object fragment);

    void onFragmentHiddenChanged(Object fragment, boolean hidden);

    void onFragmentVisibilityChanged(Object fragment, boolean isVisibile);

}
