/*
 * Singleton gateway to the CDP content provider: events are appended as JSON rows, read back
 * oldest first in batches, and deleted up to the last row read, while DataReader and commitValue
 * handle single-value stat URIs. Building it also loads PersistentLoader and registers one content
 * observer on two stat URIs.
 */
package com.tencent.cdp.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.cdp.data.persistent.PersistentLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import logging.DeviceModuleCompanion;

/**
 * Reads and writes the CDP provider through the content resolver: events (insert, query, delete)
 * and the one-value stat URIs.
 */
public final class DbAdapter {
    private static volatile DbAdapter instance;
    public final DbParams dbParams;
    public final DataReader dataReader;
    private final ContentResolver resolver;

    private DbAdapter(Context context) {
        dbParams = DbParams.getInstance(context.getPackageName());
        resolver = context.getContentResolver();
        dataReader = new DataReader(resolver);
        PersistentLoader.initLoader(context);
        CdpDataContentObserver observer = new CdpDataContentObserver();
        resolver.registerContentObserver(dbParams.prefixUrl, false, observer);
        resolver.registerContentObserver(dbParams.appUrl, false, observer);
    }

    public static DbAdapter getInstance(Context context) {
        // A new instance is built when none exists or the caller's content resolver differs from
        // the stored one; the second check inside the lock keeps two threads from both building
        // it.
        if (instance == null || instance.resolver != context.getContentResolver()) {
            synchronized (DbAdapter.class) {
                if (instance == null || instance.resolver != context.getContentResolver()) {
                    instance = new DbAdapter(context);
                }
            }
        }
        return instance;
    }

    public static DbAdapter getInstance() {
        if (instance == null) {
            throw new IllegalStateException("The static method getInstance(Context context) should be called before calling getInstance()");
        }
        return instance;
    }

    /** Stores one event; returns its row id, or -1 when the provider refused it. */
    public long addJSON(JSONObject event) {
        try {
            ContentValues cv = new ContentValues();
            cv.put(DbParams.KEY_DATA, event.toString());
            cv.put(DbParams.KEY_CREATED_AT, System.currentTimeMillis());
            Uri uri = resolver.insert(dbParams.eventsUrl, cv);
            // The provider's insert answers with the new row's URI, so .../events/42 gives 42; a
            // null answer or the bare events URI means nothing was stored.
            return uri == null || uri.equals(dbParams.eventsUrl) ? -1 : Long.parseLong(uri.getLastPathSegment());
        } catch (Exception e) {
            DeviceModuleCompanion.logException(e);
            return -1;
        }
    }

    /**
     * The oldest events, at most limit: [last row id, JSON array of the events], or null when none
     * are stored.
     */
    public String[] generateDataString(int limit) {
        Cursor c = null;
        try {
            // Ascending _id gives the oldest events first, so the batch matches what cleanupEvents
            // later deletes by id.
            c = resolver.query(dbParams.eventsUrl, new String[]{"_id", DbParams.KEY_DATA}, null, null, "_id ASC");
            if (c == null) {
                return null;
            }
            JSONArray events = new JSONArray();
            String lastId = null;
            // Reading stops after limit rows: rows 5, 7, 9 with limit 2 give lastId "7" and two
            // events. A limit of 0 or an empty table leaves lastId null, hence the result is null.
            while (c.moveToNext() && events.length() < limit) {
                lastId = c.getString(0);
                // A stored row that is not a JSON object throws, and the whole batch becomes null.
                events.put(new JSONObject(c.getString(1)));
            }
            return lastId == null ? null : new String[]{lastId, events.toString()};
        } catch (Exception e) {
            DeviceModuleCompanion.logException(e);
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** Deletes the events up to and including lastId; returns the number deleted. */
    public int cleanupEvents(String lastId) {
        try {
            // Takes the lastId that generateDataString returned once its batch is handled; ids are
            // compared with <=, so later rows stay.
            return resolver.delete(dbParams.eventsUrl, "_id <= ?", new String[]{lastId});
        } catch (Exception e) {
            DeviceModuleCompanion.logException(e);
            return 0;
        }
    }

    /** Writes one stat value (session interval, auto-track types, ...). */
    public void commitValue(Uri uri, String column, Object value) {
        ContentValues cv = new ContentValues();
        // Integers and longs are stored as numbers, and any other value as its String.valueOf
        // text, e.g. true becomes "true".
        if (value instanceof Integer) {
            cv.put(column, (Integer) value);
        } else if (value instanceof Long) {
            cv.put(column, (Long) value);
        } else {
            cv.put(column, String.valueOf(value));
        }
        resolver.insert(uri, cv);
    }

    /** Reads the one-value stat URIs. */
    public static final class DataReader {
        private final ContentResolver resolver;

        DataReader(ContentResolver resolver) {
            this.resolver = resolver;
        }

        /** The first row's values as strings, or null when there is none. */
        public String[] queryData(Uri uri) {
            Cursor c = resolver.query(uri, null, null, null, null);
            if (c == null) {
                return null;
            }
            try {
                if (!c.moveToFirst()) {
                    return null;
                }
                // Copies every column of the first row only; further rows are ignored.
                String[] values = new String[c.getColumnCount()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = c.getString(i);
                }
                return values;
            } finally {
                // Closes the cursor on every return path, including the empty case.
                c.close();
            }
        }
    }
}
