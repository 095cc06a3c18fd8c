package com.jd.calvinex.common.base.ui.custom.conversation_list.service;

/**
 * 会话生命周期自定义拓展点
 */
public interface ConversationLifeCycleService {
}
