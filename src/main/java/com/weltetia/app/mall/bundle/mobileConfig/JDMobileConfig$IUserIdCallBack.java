package com.weltetia.app.mall.bundle.mobileConfig;

/**
 * 获取登录UserId callback
 */
public interface JDMobileConfig$IUserIdCallBack {}
