package com.weltetia.app.mall.bundle.mobileConfig;

/**
 * mobileConfig监听
 */
public interface JDMoblieConfigListener {}
