/*
 * Builds a compressed device-information payload. collectDeviceInfoZip reads a map of device
 * fields for the given timestamp, encodes it with the caller's extra map into a string, and
 * GZIP-compresses that string's UTF-8 bytes. A null context, a null or empty encoding, or any
 * exception yields an empty array, so callers never get null from it. collectRaw returns the
 * reader's map as is, with no encoding or compression.
 */
package com.mitefen.lib.safex.lv5;

import android.content.Context;
import android.os.SystemClock;

import com.megvii.lv5.DeviceInfoReader;
import com.megvii.lv5.DeviceInfoEncoder;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class DeviceInfoCollector {

    private static final String TAG = "DeviceInfoCollect";


    public static byte[] collectDeviceInfoZip(Context context, int timestamp, Map<String,Object> ext) {

        if (context == null) {
            return new byte[0];
        }
        try {
            long t1 = SystemClock.elapsedRealtime();
            Map<String, Object> dump = DeviceInfoReader.readDeviceInfo(context, timestamp);
            long t2 = SystemClock.elapsedRealtime();
            int fieldCount = dump.size();
            long t3 = SystemClock.elapsedRealtime();
            String encoded = DeviceInfoEncoder.encode(dump,ext, timestamp);
            long t4 = SystemClock.elapsedRealtime();
            if (encoded == null||encoded.isEmpty()) return new byte[0];
            long t5 = SystemClock.elapsedRealtime();
            // GZIP 压缩编码后的 UTF-8 文本
            byte[] raw;
            if (encoded.isEmpty()) {
                raw = new byte[0];
            } else {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Try-with-resources closes the GZIP stream, which writes the GZIP trailer, before
                // toByteArray reads the buffer; reading earlier would return an incomplete stream.
                try (OutputStream gzip = new GZIPOutputStream(stream)) {
                    gzip.write(encoded.getBytes(StandardCharsets.UTF_8));
                }
                raw = stream.toByteArray();
            }
            long t6 = SystemClock.elapsedRealtime();
            int rawSize = raw.length;
            return raw;
        } catch (Exception e) {
            e.getMessage();
            return new byte[0];
        }
    }

    public static Map<String, Object> collectRaw(Context context,int timestamp) {
        return DeviceInfoReader.readDeviceInfo(context, timestamp);
    }
}
