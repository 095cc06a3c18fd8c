package com.jd.calvinex.common.base.ui.custom.global_config.service;

/**
 * 复选框样式自定义拓展
 */
public interface CheckBoxService {
}
