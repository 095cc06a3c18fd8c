package com.jd.calvinex.common.base.ui.custom.chat.service;

/**
 * 聊天消息输入自定义拓展点
 */
public interface ChatInputService {
}
