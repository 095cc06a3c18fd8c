/*
 * Content provider behind the SDK's event store. URI code 1 maps to the "events" table in the
 * "cdpdata" database, while codes 2 to 6 are single values kept by CdpProviderHelper. insert and
 * query route by the matched code, bulkInsert wraps repeated insert calls in one transaction, and
 * delete only touches events. An SQLiteException while opening the database sets enabled to false,
 * after which every operation returns its no-op result.
 */
package com.tencent.cdp.data;

import logging.DeviceModuleCompanion;

import storage.ResultCallback;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;


public class CdpDataContentProvider extends ContentProvider {

    //uri match
    public static UriMatcher uriMatcher;

    /**
     * Cleared on database open failures; once false, every data operation short-circuits.
     */
    public boolean enabled = true;

    public CdpProviderHelper providerHelper;

    //db manager
    public ResultCallback dbHelper;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    }

    @Override
    public final boolean onCreate() {
        Context context = getContext();
        if (null != context) {
            // Fallback authority prefix, used if the package name cannot be read.
            String packageName = "com.tencent.cdp.android.sdk.test";
            try {
                packageName = context.getApplicationContext().getPackageName();
            } catch (UnsupportedOperationException e) {
                // do nothing
            }

            // For example, package com.example.app gives the authority
            // com.example.app.CdpDataContentProvider; codes 1 to 6 are registered under it below.
            String contentPath = packageName + ".CdpDataContentProvider";

            // Created with the name "cdpdata" and version 4; each operation below calls
            // getWritableDatabase on it.
            dbHelper = new ResultCallback(context, "cdpdata", null, 4);
            providerHelper = new CdpProviderHelper(context);

            UriMatcher matcher = uriMatcher;
            try {
                matcher.addURI(contentPath, "events", 1);
                matcher.addURI(contentPath, "app_start_time", 2);
                matcher.addURI(contentPath, "app_end_data", 3);
                matcher.addURI(contentPath, "activity_started_count", 4);
                matcher.addURI(contentPath, "session_interval_time", 5);
                matcher.addURI(contentPath, "auto_track_event_type", 6);
            } catch (Exception e) {
                DeviceModuleCompanion.logException(e);
            }
        }
        // Returns true even with no context, in which case dbHelper and providerHelper stay null.
        return true;
    }

    @Override
    public final int bulkInsert(Uri uri, ContentValues[] values) {
        if (!enabled) return 0;
        SQLiteDatabase db = null;
        int len = 0;
        try {
            try {
                db = dbHelper.getWritableDatabase();
            } catch (SQLiteException localSQLiteException) {
                enabled = false;
                DeviceModuleCompanion.logException(localSQLiteException);
                // db is still null here, so the finally block skips endTransaction.
                return 0;
            }

            // Each values[i] goes through insert(), which fetches the database itself. The outer
            // transaction groups those inserts, and len is returned even if single rows were
            // skipped or routed to the helper.
            db.beginTransaction();
            len = values.length;
            for (int i = 0; i < len; i++) {
                insert(uri, values[i]);
            }
            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return len;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!enabled) return 0;
        try {
            // Only code 1 deletes; any other URI falls through to 0.
            int code = uriMatcher.match(uri);
            switch (code) {
                case 1:
                    try {
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        return db.delete("events", selection, selectionArgs);
                    } catch (SQLiteException localSQLiteException) {
                        enabled = false;
                        DeviceModuleCompanion.logException(localSQLiteException);
                        return 0;
                    }
            }
        } catch (Exception e) {
            DeviceModuleCompanion.logException(e);
        }
        return 0;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        if (!enabled)
            return uri;
        if (values == null)
            return uri;
        if (values.size() == 0)
            return uri;
        try {
            int code = uriMatcher.match(uri);
            switch (code) {
                case 1:
                    try {
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        // Rows lacking "data" or "created_at" are not inserted. They fall through
                        // to the default branch, which hands them to updateStat, and updateStat
                        // has no case for code 1.
                        if (values.containsKey("data") && values.containsKey("created_at")) {
                            // Appends the new row id to the URI; db.insert returns -1 on failure,
                            // giving a URI ending in -1.
                            return ContentUris.withAppendedId(uri, db.insert("events", "_id", values));
                        }
                    } catch (SQLiteException localSQLiteException) {
                        enabled = false;
                        DeviceModuleCompanion.logException(localSQLiteException);
                        return uri;
                    }
                default:
                    providerHelper.updateStat(code, uri, values);
                    return uri;
            }
        } catch (Exception e) {
            DeviceModuleCompanion.logException(e);
        }
        return uri;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!enabled)
            return null;
        try {
            int code = uriMatcher.match(uri);
            Cursor ret = null;

            if (code == 1) {
                try {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    ret = db.query("events", projection, selection,
                            selectionArgs, null, null, sortOrder);
                    return ret;
                } catch (SQLiteException localSQLiteException) {
                    enabled = false;
                    DeviceModuleCompanion.logException(localSQLiteException);
                    return null;
                }
            }
            // Every code other than 1, including an unmatched URI, is answered by buildCursor.
            return providerHelper.buildCursor(code);
        } catch (Exception e) {
            DeviceModuleCompanion.logException(e);
        }
        return null;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates are not supported; values change only through insert.
        return 0;
    }

}
