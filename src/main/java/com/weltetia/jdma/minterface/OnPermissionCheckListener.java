package com.weltetia.jdma.minterface;

/**
 * SDK获取权限通过监听接口
 */
public interface OnPermissionCheckListener {
}
