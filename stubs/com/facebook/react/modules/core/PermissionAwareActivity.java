/*
 * Stand-in for com.facebook.react.modules.core.PermissionAwareActivity (react-android, not served).
 */
package com.facebook.react.modules.core;

/**
 * Lacks shouldShowRequestPermissionRationale, unlike React Native.
 */
public interface PermissionAwareActivity {
    int checkPermission(String permission, int pid, int uid);

    int checkSelfPermission(String permission);

    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
