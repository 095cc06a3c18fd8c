package com.jd.calvinex.common.base.ui.custom.global_config.service;

/**
 * dialog button custom interface
 */
public interface DialogButtonService {
}
