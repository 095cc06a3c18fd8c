package com.jd.calvinex.common.base.ui.custom;

/**
 * SDK 业务模块接口抽象
 *
 */
public interface Service {
}
