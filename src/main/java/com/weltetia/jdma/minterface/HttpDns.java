package com.weltetia.jdma.minterface;

/**
 * httpdns业务回调接口
 */
public interface HttpDns {
}
