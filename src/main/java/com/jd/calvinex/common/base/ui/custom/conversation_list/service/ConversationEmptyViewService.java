package com.jd.calvinex.common.base.ui.custom.conversation_list.service;

/**
 * 会话列表空消息视图自定义拓展点
 */
public interface ConversationEmptyViewService {
}
