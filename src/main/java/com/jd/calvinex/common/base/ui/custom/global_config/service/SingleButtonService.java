package com.jd.calvinex.common.base.ui.custom.global_config.service;

/**
 * 按钮自定义拓展点
 */
public interface SingleButtonService {
}
