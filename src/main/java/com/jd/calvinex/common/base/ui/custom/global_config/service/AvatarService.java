package com.jd.calvinex.common.base.ui.custom.global_config.service;

/**
 * 头像自定义拓展点
 */
public interface AvatarService {
}
