package com.jd.calvinex.common.base.ui.custom.chat.service;

/**
 * 聊天框头像自定义拓展点
 */
public interface ChatAvatarService {
}
