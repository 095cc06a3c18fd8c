package com.jd.calvinex.common.base.ui.custom.conversation_list.service;

/**
 * 会话列表顶部标题自定义拓展点
 */
public interface ConversationTitleBarService {
}
