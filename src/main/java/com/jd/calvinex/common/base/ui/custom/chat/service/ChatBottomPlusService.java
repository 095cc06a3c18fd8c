package com.jd.calvinex.common.base.ui.custom.chat.service;

/**
 * 自定义拓展会话 + 号面板
 */
public interface ChatBottomPlusService {
}
