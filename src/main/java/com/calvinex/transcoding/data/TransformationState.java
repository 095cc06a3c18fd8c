package com.calvinex.transcoding.data;

/** The progress of one transcoding request: its id, state and progress (0..1). */
public class TransformationState {
    public static final int STATE_QUEUED = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_COMPLETED = 2;
    public static final int STATE_CANCELLED = 3;
    public static final int STATE_ERROR = 4;

    public String requestId;
    public volatile int state = STATE_QUEUED;
    public volatile float progress;
}
