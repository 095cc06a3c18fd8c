package com.jd.calvinex.common.base.ui.custom.global_config.service;

/**
 * 设置界面选择框，搜索列表添加上下部分的自定义点
 */
public interface WiperSwitchService {
}
