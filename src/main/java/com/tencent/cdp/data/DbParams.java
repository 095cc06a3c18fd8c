package com.tencent.cdp.data;

import android.net.Uri;

/**
 * The provider's URIs for one package (authority "<package>.CdpDataContentProvider").
 */
public final class DbParams {
    public static final String TABLE_EVENTS = "events";
    public static final String KEY_DATA = "data";
    public static final String KEY_CREATED_AT = "created_at";

    public static volatile DbParams instance;
    /**
     * eventsUrl names the events table; the other five are separate paths under the same base.
     */
    public final Uri eventsUrl;
    public final Uri appStartTimeUrl;
    public final Uri appEndDataUrl;
    public final Uri activityStartCountUrl;
    /** session_interval_time: observed, kept in LocationPriority's prefix value. */
    public final Uri prefixUrl;
    /** auto_track_event_type: observed, kept in LocationPriority's app value. */
    public final Uri appUrl;

    private DbParams(String packageName) {
        String base = "content://" + packageName + ".CdpDataContentProvider/";
        eventsUrl = Uri.parse(base + TABLE_EVENTS);
        appStartTimeUrl = Uri.parse(base + "app_start_time");
        appEndDataUrl = Uri.parse(base + "app_end_data");
        activityStartCountUrl = Uri.parse(base + "activity_started_count");
        prefixUrl = Uri.parse(base + "session_interval_time");
        appUrl = Uri.parse(base + "auto_track_event_type");
    }

    /**
     * Only the first call's package name counts; later calls return that instance whatever name
     * they pass, and the lock with its second null check keeps two threads from building two.
     */
    public static DbParams getInstance(String packageName) {
        if (instance == null) {
            synchronized (DbParams.class) {
                if (instance == null) {
                    instance = new DbParams(packageName);
                }
            }
        }
        return instance;
    }
}
