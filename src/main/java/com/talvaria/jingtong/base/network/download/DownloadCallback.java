/*
 * Download listener whose hooks all do nothing by default, so callers override only the events
 * they need, such as progress or completion with a file and MD5.
 */
package com.talvaria.jingtong.base.network.download;

import java.io.File;

public interface DownloadCallback {

    default void onStart() {
    }

    default void onProgress(int progress, long readBytes, long totalBytes) {
    }

    default void onFinish() {
    }

    default void onError(int code, String message) {
    }

    default void onDownloadComplete(File file, String md5) {
    }

    default void onCancel() {
    }
}
