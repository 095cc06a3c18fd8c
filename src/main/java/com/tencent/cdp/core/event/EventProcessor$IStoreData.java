package com.tencent.cdp.core.event;

/**
 * 存储事件数据
 */
public interface EventProcessor$IStoreData {
}
