/*
 * Writes the editor's bitmap as a JPEG on whichever thread runs this task, then posts to the main
 * thread to report the outcome and finish the activity. Kinds 7 and 8 write to path and set a
 * result, while kind 9 inserts into the media store and only shows a toast.
 */
package imagetask;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.base.gallery.edit.IMGEditActivity;
import com.talvaria.jingtong.base.gallery.edit.IMGEditPreviewActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import appcore.ActivityGuard;
import logging.AppLog;
import toast.ToastUtils;

/**
 * Writes the editor's picture as a JPEG (off the main thread), then closes the editor on the main
 * thread. 7 (IMGEditActivity) and 8 (IMGEditPreviewActivity): into path, handed back as
 * IMAGE_SAVE_PATH with RESULT_OK (RESULT_CANCELED when it cannot be written). 9: into the album
 * (the media store's Pictures/JingTong).
 */
public class DecodeImageTask implements Runnable {
    private final Activity activity;
    private final Bitmap bitmap;
    private final String path;
    private final int kind;

    public DecodeImageTask(Activity activity, Bitmap bitmap, String path, int kind) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.path = path;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The activity is cast according to kind, and any other kind, such as 9, yields false, so
        // album saves use quality 90.
        boolean original = kind == 7 ? ((IMGEditActivity) activity).original : kind == 8 && ((IMGEditPreviewActivity) activity).original;
        int quality = original ? 100 : 90;
        boolean written;
        if (kind == 9) {
            written = writeToAlbum(quality);
        } else {
            // The stream is closed by try-with-resources; a false return from compress counts as a
            // failure just like an IOException.
            try (OutputStream out = new FileOutputStream(path)) {
                written = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } catch (IOException e) {
                AppLog.error("DecodeImageTask", "save " + path + " failed", e);
                written = false;
            }
        }
        // Copied into a final local so the main-thread lambda can read it.
        final boolean saved = written;
        ActivityGuard.runOnMain(() -> {
            // Album saves set no activity result; they only toast success or failure and close.
            if (kind == 9) {
                ToastUtils.show(activity.getString(saved ? R.string.preview_image_saved : R.string.preview_image_save_failed));
                activity.finish();
                return;
            }
            if (saved) {
                Intent result = new Intent();
                result.putExtra("IMAGE_SAVE_PATH", path);
                // Tells the caller whether the file was written at quality 100 (original) or 90.
                result.putExtra("original", original);
                activity.setResult(Activity.RESULT_OK, result);
            } else {
                activity.setResult(Activity.RESULT_CANCELED);
            }
            activity.finish();
        });
    }

    private boolean writeToAlbum(int quality) {
        ContentValues values = new ContentValues();
        // The name comes from the current millisecond time, giving names such as IMG_<millis>.jpg.
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/JingTong");
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A failed insert returns false and leads to the failure toast.
        if (uri == null) {
            return false;
        }
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            // A null stream from the resolver is treated as a failed write.
            return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            AppLog.error("DecodeImageTask", "save to album failed", e);
            return false;
        }
    }
}
