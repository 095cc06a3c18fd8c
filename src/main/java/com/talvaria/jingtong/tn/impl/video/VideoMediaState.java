package com.talvaria.jingtong.tn.impl.video;

/**
 * The template events bound to playback: state changes and progress.
 */
public class VideoMediaState {
    public long stateEventId = -1L;
    public long progressEventId = -1L;
}
