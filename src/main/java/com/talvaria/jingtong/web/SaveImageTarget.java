/*
 * Glide target for an image downloaded to a file: on success it picks a MIME type and name, stores
 * the file through one of ChromeWebView's two static album writers depending on the Android
 * version, and toasts the outcome. A failed download or any exception while saving toasts the
 * failure text.
 */
package com.talvaria.jingtong.web;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.webkit.MimeTypeMap;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import logging.AppLog;
import toast.ToastUtils;

/**
 * Receives the downloaded file of a page's image and puts it in the album (MediaStore from Android
 * 10, the album folder below).
 */
public final class SaveImageTarget extends CustomTarget<File> {
    private final ChromeWebView view;
    private final String imagePath;
    private final Activity activity;

    public SaveImageTarget(ChromeWebView view, String imagePath, Activity activity) {
        this.view = view;
        this.imagePath = imagePath;
        this.activity = activity;
    }

    @Override
    public void onResourceReady(File resource, Transition<? super File> transition) {
        // The type comes from the image URL's extension, lowercased only for the lookup:
        // .../cat.PNG gives image/png and the name keeps PNG. No extension, or one that maps to no
        // image/ type, falls back to image/jpeg and jpg.
        String ext = MimeTypeMap.getFileExtensionFromUrl(imagePath);
        String mimeType = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        if (mimeType == null || !mimeType.startsWith("image/")) {
            mimeType = "image/jpeg";
            ext = "jpg";
        }
        // The current milliseconds keep names apart, e.g. IMG_1700000000000.png.
        String fileName = "IMG_" + System.currentTimeMillis() + "." + ext;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ChromeWebView.saveImageToGallery(view, fileName, mimeType, resource.getAbsolutePath(), activity);
            } else {
                ChromeWebView.copyImageToAlbum(view, fileName, mimeType, resource.getAbsolutePath(), activity);
            }
            // Shown only when the writer returned without throwing.
            ToastUtils.show(activity.getString(com.talvaria.jingtong.R.string.web_image_saved));
        } catch (Exception e) {
            AppLog.error("JtBridge_JS", "save image failed", e);
            ToastUtils.show(activity.getString(com.talvaria.jingtong.R.string.web_image_save_failed));
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        ToastUtils.show(activity.getString(com.talvaria.jingtong.R.string.web_image_save_failed));
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
