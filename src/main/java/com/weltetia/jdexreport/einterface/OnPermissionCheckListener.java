package com.weltetia.jdexreport.einterface;

/**
 * SDK获取权限通过监听接口
 */
public interface OnPermissionCheckListener {
}
