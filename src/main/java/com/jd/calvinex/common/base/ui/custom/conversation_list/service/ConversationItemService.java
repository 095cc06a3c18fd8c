package com.jd.calvinex.common.base.ui.custom.conversation_list.service;

/**
 * 会话项样式自定义拓展
 */
public interface ConversationItemService {
}
