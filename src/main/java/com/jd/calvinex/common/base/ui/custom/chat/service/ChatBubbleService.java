package com.jd.calvinex.common.base.ui.custom.chat.service;

/**
 * 聊天消息气泡自定义拓展点
 */
public interface ChatBubbleService {
}
