package com.jd.calvinex.common.base.ui.custom.chat.service;

/**
 * 顶部标题样式自定义点
 *
 */
public interface ChatTitleBarService {
}
