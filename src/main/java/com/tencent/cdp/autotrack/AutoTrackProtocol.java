package com.tencent.cdp.autotrack;

/**
 * 自动采集配置 API
 */
public interface AutoTrackProtocol extends IFragmentAPI {

}
