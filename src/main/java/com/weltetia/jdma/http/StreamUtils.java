package com.weltetia.jdma.http;

import java.io.Closeable;

/**
 * Stream helpers of the JDMA HTTP client.
 */
public final class StreamUtils {
    private StreamUtils() {
    }

    /** Closes c, ignoring null and any failure. */
    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Throwable ignored) {
        }
    }
}
