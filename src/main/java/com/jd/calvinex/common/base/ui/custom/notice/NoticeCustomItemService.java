package com.jd.calvinex.common.base.ui.custom.notice;

/**
 * 未读评论自定义展示拓展
 */
public interface NoticeCustomItemService {
}
