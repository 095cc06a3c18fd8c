package com.tencent.cdp.autotrack.sdk;

/**
 * 用于定制 ExpandableListView 的 item view 自定义事件属性。
 */
public interface QdAnalyticsExpandableListViewItemTrackProperties {
}
