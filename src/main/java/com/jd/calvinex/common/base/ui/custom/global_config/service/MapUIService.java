package com.jd.calvinex.common.base.ui.custom.global_config.service;

/**
 * map custom interface
 */
public interface MapUIService {
}
