/*
 * Callback that receives a PermissionAction through onDialogClick.
 */
package com.talvaria.jingtong.dialog;

public interface PermissionDialog$OnDialogClickListener {
    void onDialogClick(PermissionAction permissionAction);
}
