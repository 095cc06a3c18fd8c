/*
 * Watches content URIs and reacts when the prefix or app URI changes. It reads that URI's first
 * stored value through DbAdapter and passes it to LocationPriority as an int. Changes to any other
 * URI are ignored. DbParams must be set up beforehand; otherwise the failure is only logged.
 */
package com.tencent.cdp.data;

import config.LocationPriority;

import logging.DeviceModuleCompanion;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class CdpDataContentObserver extends ContentObserver {

    public CdpDataContentObserver() {
        // A Handler on the main Looper makes onChange run on the main thread, whichever thread
        // registered the observer.
        super(new Handler(Looper.getMainLooper()));
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        try {
            DbParams dbParams = DbParams.instance;
            if (dbParams == null) {
                throw new IllegalStateException("The static method getInstance(String packageName) should be called before calling getInstance()");
            }
            // Value stays 0 when the query returns null or an empty array, or when its first
            // element is not a number. In those cases the priority is set to 0.
            int value = 0;
            if (dbParams.prefixUrl.equals(uri)) {
                LocationPriority priority = LocationPriority.getInstance();
                DbAdapter adapter = DbAdapter.getInstance();
                try {
                    String[] values = adapter.dataReader.queryData(adapter.dbParams.prefixUrl);
                    if (values != null && values.length > 0) {
                        value = Integer.parseInt(values[0]);
                    }
                } catch (Exception e) {
                    DeviceModuleCompanion.logException(e);
                }
                priority.setPrefixValue(value);
            } else {
                // DbParams.instance is read again and null-checked in the same way as above before
                // appUrl is compared.
                DbParams params = DbParams.instance;
                if (params == null) {
                    throw new IllegalStateException("The static method getInstance(String packageName) should be called before calling getInstance()");
                }
                if (params.appUrl.equals(uri)) {
                    LocationPriority priority = LocationPriority.getInstance();
                    DbAdapter adapter = DbAdapter.getInstance();
                    try {
                        String[] values = adapter.dataReader.queryData(adapter.dbParams.appUrl);
                        if (values != null && values.length > 0) {
                            value = Integer.parseInt(values[0]);
                        }
                    } catch (Exception e) {
                        DeviceModuleCompanion.logException(e);
                    }
                    priority.setAppValue(value);
                }
            }
        } catch (Exception e) {
            // Any exception, including the IllegalStateException above, is logged and swallowed,
            // so onChange never throws.
            DeviceModuleCompanion.logException(e);
        }
    }
}
