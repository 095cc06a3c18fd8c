/*
 * Plain holder for a video url and a live id; LiveVideoAttrs and VideoAttrs extend it.
 */
package com.talvaria.jingtong.tn.impl.video.bean;

public class BaseVideoInfo {

    public String url;

    public String liveId;
}
