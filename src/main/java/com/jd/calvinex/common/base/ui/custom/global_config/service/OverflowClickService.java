package com.jd.calvinex.common.base.ui.custom.global_config.service;

/**
 * 右上方更多标志点击拓展
 */
public interface OverflowClickService {
}
