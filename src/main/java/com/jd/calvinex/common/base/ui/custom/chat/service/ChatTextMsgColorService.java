package com.jd.calvinex.common.base.ui.custom.chat.service;

/**
 * 文本消息样式自定义拓展点
 */
public interface ChatTextMsgColorService {
}
