/*
 * Stand-in for the permission handler of nabinbhandari's Android-Permissions library (not served):
 * told whether the requested permissions are granted.
 */
package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

public abstract class PermissionHandler {
    public abstract void onGranted();

    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
    }
}
