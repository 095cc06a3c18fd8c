package com.jd.calvinex.common.base.ui.custom.chat.service;

/**
 * 聊天页面底部布局自定义拓展点
 */
public interface ChatBottomViewService {
}
