package com.jd.calvinex.common.base.ui.custom.global_config.service;

/**
 * 音视频通话自定义拓展点
 */
public interface VoipService {
}
