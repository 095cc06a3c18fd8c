package com.jd.calvinex.common.base.ui.custom.conversation_list.service;

/**
 * 会话列表搜索栏自定义拓展点
 */
public interface ConversationSearchService {
}
