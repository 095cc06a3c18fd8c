/*
 * Holds the provider's single-value settings in memory, except app end data, which lives in
 * PersistentLoader. updateStat writes a value from ContentValues for codes 2 to 6. buildCursor
 * reads the same code back as a one-column, one-row MatrixCursor. Codes 5 and 6 also notify
 * observers of the URI when they change.
 */
package com.tencent.cdp.data;

import logging.DeviceModuleCompanion;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.MatrixCursor;
import android.net.Uri;

import com.tencent.cdp.data.persistent.PersistentLoader;

public class CdpProviderHelper {

    public ContentResolver contentResolver;

    public long appStartTime = 0;
    public int activityStartedCount = 0;
    /**
     * Default session interval of 30 * 1000 = 30000, used until code 5 is written.
     */
    public int sessionIntervalTime = 30 * 1000;
    public int autoTrackEventType = 0;

    public CdpProviderHelper(Context context) {
        try {
            this.contentResolver = context.getContentResolver();
        } catch (Exception e) {
            DeviceModuleCompanion.logException(e);
        }
    }

    public final MatrixCursor buildCursor(int code) {
        try {
            Object data = null;
            String column = null;
            // The column is named after the URI path; for example, code 4 gives column
            // "activity_started_count" holding the current count.
            switch (code) {
                case 2:
                    data = appStartTime;
                    column = "app_start_time";
                    break;
                case 3:
                    data = PersistentLoader.instance.appEndData.get();
                    column = "app_end_data";
                    break;
                case 4:
                    data = activityStartedCount;
                    column = "activity_started_count";
                    break;
                case 5:
                    data = sessionIntervalTime;
                    column = "session_interval_time";
                    break;
                case 6:
                    data = autoTrackEventType;
                    column = "auto_track_event_type";
                    break;
            }
            // For a code outside 2 to 6, data and column stay null, so the cursor is built with a
            // null column name; any exception is logged and null is returned.
            MatrixCursor ret = new MatrixCursor(new String[]{column});
            ret.addRow(new Object[]{data});
            return ret;
        } catch (Exception e) {
            DeviceModuleCompanion.logException(e);
        }
        return null;
    }

    public final void updateStat(int code, Uri uri, ContentValues values) {
        // Codes without a case, including 1 and -1, leave all state unchanged.
        switch (code) {
            case 2: {
                try {
                    // A missing key yields a null Long whose unboxing throws. The exception is
                    // caught and logged, and the old value is kept.
                    appStartTime = values.getAsLong("app_start_time");
                } catch (Exception e) {
                    DeviceModuleCompanion.logException(e);
                }
                break;
            }
            case 3: {
                try {
                    PersistentLoader.instance.appEndData.set(values.getAsString("app_end_data"));
                } catch (Exception e) {
                    DeviceModuleCompanion.logException(e);
                }
                break;
            }
            case 4: {
                try {
                    activityStartedCount = values.getAsInteger("activity_started_count");
                } catch (Exception e) {
                    DeviceModuleCompanion.logException(e);
                }
                break;
            }
            case 5: {
                try {
                    sessionIntervalTime = values.getAsInteger("session_interval_time");
                    // The notification is sent only after a successful assignment, so observers of
                    // this URI re-read the new value.
                    contentResolver.notifyChange(uri, null);
                } catch (Exception e) {
                    DeviceModuleCompanion.logException(e);
                }
                break;
            }
            case 6: {
                try {
                    autoTrackEventType = values.getAsInteger("auto_track_event_type");
                    contentResolver.notifyChange(uri, null);
                } catch (Exception e) {
                    DeviceModuleCompanion.logException(e);
                }
                break;
            }
        }
    }

    /**
     * Empty nested interface that declares no constants.
     */
    public interface URI_CODE {
    }

}
