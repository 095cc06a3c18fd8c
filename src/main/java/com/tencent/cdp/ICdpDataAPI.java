package com.tencent.cdp;

import com.tencent.cdp.autotrack.AutoTrackProtocol;

/**
 * 对外入口API
 */
public interface ICdpDataAPI extends AutoTrackProtocol {

}
