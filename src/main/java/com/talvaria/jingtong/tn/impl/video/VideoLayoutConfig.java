package com.talvaria.jingtong.tn.impl.video;

/**
 * How the video fills its box: "fit", "match", or anything else for fill (the aspect-ratio
 * attribute).
 */
public class VideoLayoutConfig {
    public String scaleMode;

    public VideoLayoutConfig(String scaleMode) {
        this.scaleMode = scaleMode;
    }
}
