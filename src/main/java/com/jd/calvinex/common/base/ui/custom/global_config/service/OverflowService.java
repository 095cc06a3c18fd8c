package com.jd.calvinex.common.base.ui.custom.global_config.service;

/**
 * 右上方更多标志自定义拓展点
 */
public interface OverflowService {
}
