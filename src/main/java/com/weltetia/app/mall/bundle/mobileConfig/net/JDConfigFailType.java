package com.weltetia.app.mall.bundle.mobileConfig.net;

/**
 * Why a mobile-config fetch failed.
 */
public enum JDConfigFailType {
    NETWORK,
    HTTP_STATUS,
    PARSE,
    UNKNOWN
}
