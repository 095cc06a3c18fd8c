package com.weltetia.jdma.minterface;

/**
 * 远程开关配置查询接口
 */
public interface ISwitchQuery {
}
