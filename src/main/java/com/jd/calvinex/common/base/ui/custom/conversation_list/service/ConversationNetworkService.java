package com.jd.calvinex.common.base.ui.custom.conversation_list.service;

/**
 * 自定义会话网络错误提示拓展点
 */
public interface ConversationNetworkService {
}
