package com.jd.calvinex.common.base.ui.custom.conversation_list.service;

/**
 * 会话项操作自定义拓展点
 */
public interface ConversationItemOperService {
}
