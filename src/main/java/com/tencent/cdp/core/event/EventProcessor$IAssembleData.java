package com.tencent.cdp.core.event;

/**
 * 组装事件数据
 */
public interface EventProcessor$IAssembleData {

}
