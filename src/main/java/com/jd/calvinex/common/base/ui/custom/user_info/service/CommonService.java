package com.jd.calvinex.common.base.ui.custom.user_info.service;

/**
 * 用户信息，显示信息自定义填充拓展
 */
public interface CommonService {
}
