package com.jd.calvinex.common.base.ui.custom.chat.service;

/**
 * 时间消息显示样式自定义拓展点
 */
public interface ChatTimeMsgStyleService {
}
