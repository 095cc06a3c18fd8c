package com.talvaria.jingtong.ui.auth;

import android.media.projection.MediaProjection;
import android.os.Binder;

/** What a client bound to RecordService holds while the screen is being recorded. */
public class RecordBinder extends Binder {
    /** The screen capture the permission result granted; null when the result granted none. */
    public final MediaProjection mediaProjection;

    RecordBinder(MediaProjection mediaProjection) {
        this.mediaProjection = mediaProjection;
    }
}
