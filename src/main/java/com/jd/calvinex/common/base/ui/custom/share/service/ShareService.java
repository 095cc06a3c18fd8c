package com.jd.calvinex.common.base.ui.custom.share.service;

/**
 * 转发消息时候的分享功能拓展
 */
public interface ShareService {
}
