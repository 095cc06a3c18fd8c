package com.weltetia.jdma.minterface;

import androidx.annotation.Keep;

/**
 * Keep preserves this interface's name and method through code shrinking.
 */
@Keep
public interface MaInitCommonInfo$OnRequestIdListener {

    /**
     * 获取唯一请求ID
     *
     * @param module String
     * @return 请求ID
     */
    String getRequestId(String module);

}
