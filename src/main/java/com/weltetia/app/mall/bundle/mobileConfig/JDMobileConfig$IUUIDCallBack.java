package com.weltetia.app.mall.bundle.mobileConfig;

/**
 * 获取jdUUID callback
 */
public interface JDMobileConfig$IUUIDCallBack {}
