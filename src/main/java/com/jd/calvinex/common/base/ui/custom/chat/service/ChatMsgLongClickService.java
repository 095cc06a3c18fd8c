package com.jd.calvinex.common.base.ui.custom.chat.service;

/**
 * 长按消息拓展点
 */
public interface ChatMsgLongClickService {
}
