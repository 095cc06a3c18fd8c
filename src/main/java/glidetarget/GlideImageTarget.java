/*
 * Shares a Glide-loaded Bitmap. The owning screen's helper writes the bitmap to a cache file, a
 * FileProvider wraps that file in a content URI, and the URI is sent through the system chooser
 * with read access granted. Kind 3 reads outer as the PreviewActivity and uses a provider
 * authority derived from the package name. Kind 0 reads outer as the web view and value as the
 * activity, and uses FILE_PROVIDER. A failed load or a failed save shows the share-failed toast;
 * any other kind ignores both the result and the failure.
 */
package glidetarget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talvaria.jingtong.base.gallery.preview_picture.PreviewActivity;
import com.talvaria.jingtong.web.ChromeWebView;

import java.io.File;

import logging.AppLog;
import toast.ToastUtils;

/**
 * The app's image targets by kind; 0: a page's image (Bitmap) long-pressed for sharing: kept in the
 * cache folder, then offered to the system share sheet. 3: the picture viewer's current picture
 * (Bitmap), shared the same way through the gallery's file provider.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class GlideImageTarget extends CustomTarget {
    public static final String FILE_PROVIDER = "com.talvaria.jingtong.web.fileprovider";

    private final int kind;
    private final Object outer;
    private final Object value;

    // This two-argument form always creates kind 0.
    public GlideImageTarget(ChromeWebView view, Activity activity) {
        this.kind = 0;
        this.outer = view;
        this.value = activity;
    }

    public GlideImageTarget(int kind, Object outer, Object value) {
        this.kind = kind;
        this.outer = outer;
        this.value = value;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        if (kind == 3) {
            PreviewActivity activity = (PreviewActivity) outer;
            File file = PreviewActivity.saveBitmapToCache(activity, (Bitmap) resource);
            // A null file means the bitmap could not be written; the user gets the toast and
            // nothing is shared.
            if (file == null) {
                ToastUtils.show(activity.getString(com.talvaria.jingtong.R.string.web_image_share_failed));
                return;
            }
            // The authority is the package name plus a fixed suffix, and it has to match a
            // provider declared for that package, since getUriForFile throws otherwise. Unlike
            // kind 0, this branch has no catch around it.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".common.gallery.fileProvider", file);
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("image/jpeg");
            send.putExtra(Intent.EXTRA_STREAM, uri);
            // Without this grant, the app picked in the chooser could not read the content URI.
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(send, null));
            return;
        }
        if (kind == 0) {
            ChromeWebView view = (ChromeWebView) outer;
            Activity activity = (Activity) value;
            File file = ChromeWebView.saveBitmapToCache(view, (Bitmap) resource);
            if (file == null) {
                ToastUtils.show(activity.getString(com.talvaria.jingtong.R.string.web_image_share_failed));
                return;
            }
            // A failed URI lookup, or no activity able to take the chooser, is logged and shown as
            // the toast instead of escaping.
            try {
                Uri uri = FileProvider.getUriForFile(activity, FILE_PROVIDER, file);
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/jpeg");
                send.putExtra(Intent.EXTRA_STREAM, uri);
                send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(send, null));
            } catch (RuntimeException e) {
                AppLog.error("JtBridge_JS", "share image failed", e);
                ToastUtils.show(activity.getString(com.talvaria.jingtong.R.string.web_image_share_failed));
            }
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        if (kind == 3) {
            // Each kind reads the activity from the slot it was stored in: outer for kind 3, value
            // for kind 0.
            ToastUtils.show(((Activity) outer).getString(com.talvaria.jingtong.R.string.web_image_share_failed));
        } else if (kind == 0) {
            ToastUtils.show(((Activity) value).getString(com.talvaria.jingtong.R.string.web_image_share_failed));
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
