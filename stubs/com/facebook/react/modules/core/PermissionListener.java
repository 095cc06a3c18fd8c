/*
 * Stand-in for com.facebook.react.modules.core.PermissionListener (react-android, not served).
 */
package com.facebook.react.modules.core;

public interface PermissionListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
