package com.jd.calvinex.common.base.ui.custom.notice;

/**
 * 消息显示自定义点
 * 自定义消息占位Item
 */
public interface OnNoticeItemListener {
}
