package com.talvaria.jingtong.web;

import android.app.Activity;

/**
 * Runs once the album permission is granted (0: storage, below Android 10; 1: media images, Android
 * 13 and up): saves the image to the album.
 */
public final class PermissionResultCallback implements Runnable {
    private final ChromeWebView view;
    private final String imagePath;
    private final Activity activity;
    private final int kind;

    public PermissionResultCallback(ChromeWebView view, String imagePath, Activity activity, int kind) {
        this.view = view;
        this.imagePath = imagePath;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0 || kind == 1) {
            view.saveImageFromUrl(activity, imagePath);
        }
    }
}
