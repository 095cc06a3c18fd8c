package com.jd.calvinex.common.base.ui.custom.global_config.service;

/**
 * 聊天页面右上方更多操作工具栏自定义拓展
 */
public interface ToolBarService {
}
