package com.jd.calvinex.common.base.ui.custom.chat.service;

/**
 * 自定义消息拓展点
 */
public interface ChatCustomMsgService {
}
