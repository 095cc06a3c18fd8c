package com.jd.calvinex.common.base.ui.custom.global_config.service;

/**
 * 导航组件自定义实现接口
 */
public interface ILetterNavBar {
}
