package com.jd.calvinex.common.base.ui.custom.user_info.service;

/**
 * 好友资料的title标题栏样式
 */
public interface TitleBarService {
}
