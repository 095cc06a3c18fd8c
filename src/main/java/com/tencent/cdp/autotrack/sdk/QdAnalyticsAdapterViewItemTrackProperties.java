package com.tencent.cdp.autotrack.sdk;

import org.json.JSONObject;

/**
 * 用于定制 AdapterView 类的 item view 自定义事件属性。
 */
public interface QdAnalyticsAdapterViewItemTrackProperties {

    /**
     * The returned JSON supplies the custom event properties for that item view.
     */
    public JSONObject buildTrackProperties();
}
