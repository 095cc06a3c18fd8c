package com.tencent.cdp;

/**
 * 调试输出
 */
public interface ICdpLogger {

}
