package com.talvaria.jingtong.dialog;

/**
 * The user's answer in the permission explanation dialog.
 */
public enum PermissionAction {
    ALLOW,
    REFUSE
}
