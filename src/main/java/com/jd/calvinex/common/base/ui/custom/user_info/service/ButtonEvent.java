package com.jd.calvinex.common.base.ui.custom.user_info.service;

/**
 * 按钮事件Interface
 */
public interface ButtonEvent {
}
