package com.talvaria.jingtong.tn.event;

import media.VideoTranscoder;

/**
 * 事件订阅接口
 */
public interface EventSubscriber {
    /**
     * 事件回调
     */
    void onEvent(VideoTranscoder event);
}
