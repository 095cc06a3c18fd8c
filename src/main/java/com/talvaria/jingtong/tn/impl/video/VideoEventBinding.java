package com.talvaria.jingtong.tn.impl.video;

/**
 * Routes a video view's events to the template: the view, its bound event ids and the trigger that
 * posts them to the template context.
 */
public class VideoEventBinding {
    public final TNVideoView videoView;
    public final VideoMediaState mediaState;
    public final TNVideoView.EventTrigger eventTrigger;

    public VideoEventBinding(TNVideoView videoView, VideoMediaState mediaState, TNVideoView.EventTrigger eventTrigger) {
        this.videoView = videoView;
        this.mediaState = mediaState;
        this.eventTrigger = eventTrigger;
    }
}
