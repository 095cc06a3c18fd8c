/*
 * A Glide target that receives the downloaded picture as a file. For kind 1, it reads only the
 * file header to learn the MIME type, names a new file from the clock and that type, and passes
 * the path to PreviewActivity's media-store or gallery saver depending on the Android version. It
 * then shows a saved or failed toast. Other kinds ignore both the result and a failed load.
 */
package savetarget;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talvaria.jingtong.R;
import com.talvaria.jingtong.base.gallery.preview_picture.PreviewActivity;

import java.io.File;

import logging.AppLog;
import toast.ToastUtils;

/**
 * Kind 1: the viewer's current picture, fetched as a file, goes into the album: the media store's
 * Pictures/JingTong from Android 10, the album folder below.
 */
public class SaveImageTarget extends CustomTarget<File> {
    private final PreviewActivity activity;
    private final int kind;

    public SaveImageTarget(PreviewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
        if (kind != 1) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outMimeType from the header without allocating pixels. If the
        // file cannot be decoded, outMimeType stays null and JPEG is assumed.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(resource.getAbsolutePath(), options);
        String mimeType = options.outMimeType != null ? options.outMimeType : "image/jpeg";
        // Keeps what follows the slash and shortens jpeg: for example, image/jpeg gives jpg and
        // image/png gives png, so the name looks like IMG_1700000000000.jpg.
        String ext = mimeType.substring(mimeType.indexOf('/') + 1).replace("jpeg", "jpg");
        String fileName = "IMG_" + System.currentTimeMillis() + "." + ext;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                PreviewActivity.saveImageToMediaStore(activity, fileName, mimeType, resource.getAbsolutePath());
            } else {
                PreviewActivity.saveImageToGallery(activity, fileName, mimeType, resource.getAbsolutePath());
            }
            // An exception from either saver jumps to the catch below, so this toast appears only
            // when the save returned normally.
            ToastUtils.show(activity.getString(R.string.preview_image_saved));
        } catch (Exception e) {
            AppLog.error("PreviewActivity", "save image failed", e);
            ToastUtils.show(activity.getString(R.string.preview_image_save_failed));
        }
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        if (kind == 1) {
            ToastUtils.show(activity.getString(R.string.preview_image_save_failed));
        }
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
