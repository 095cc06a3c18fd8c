package com.tencent.cdp;

/**
 * 事件回调接口
 */
public interface ReportInterceptor {
}
