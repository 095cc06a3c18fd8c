package com.jd.calvinex.common.base.ui.custom.chat.service;

/**
 *  自定义拓展聊天背景颜色
 *
 */
public interface ChatBackGroundService {
}
