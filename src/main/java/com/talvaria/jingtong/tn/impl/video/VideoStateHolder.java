package com.talvaria.jingtong.tn.impl.video;

import com.talvaria.jingtong.tn.impl.video.bean.VideoAttrs;

/**
 * What the view was last told to play: the attributes and the position to continue from.
 */
public class VideoStateHolder {
    public VideoAttrs attrs;
    public long resumePositionMs;
    public boolean userPaused;
}
