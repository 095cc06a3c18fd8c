package com.weltetia.app.mall.bundle.mobileConfig;

/**
 * x-Time获取
 */
public interface JDMobileConfig$IXTime {}
