package com.jd.calvinex.common.base.ui.custom.conversation_list.service;

/**
 * 会话列表背景自定义拓展
 */
public interface ConversationBackGroundService {
}
