/*
 * Receives a location permission outcome through one of two no-argument methods.
 */
package com.talvaria.jingtong.utils.permission;

/**
 * 权限结果回调接口
 */
public interface LocationPermissionHelper$LocationPermissionCallback {
    void onPermissionGranted();
    void onPermissionDenied();
}
