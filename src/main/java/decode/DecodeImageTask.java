/*
 * A Runnable meant for a worker thread. For kind 22 it decodes the returned picture, then moves to
 * the main thread to close the progress dialog and report the result. Loading reads the picture
 * twice: first its size only, then a scaled-down copy. Every failure, from a missing intent or uri
 * to an unreadable stream or an undecodable code, ends with a null text, which shows the error
 * toast.
 */
package decode;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.base.scan.scan.ScanActivity;

import java.io.InputStream;

import logging.AppLog;
import toast.ToastUtils;

/**
 * Picture decoding off the main thread, by kind. Kind 22: the picture the scan screen's album returned
 * (the result intent's data) is read (scaled down past 1024 px) and its code decoded; on the main
 * thread the progress dialog closes and the code is handled as a scanned one, or the error toast shows.
 */
public class DecodeImageTask implements Runnable {
    private static final int MAX_SIDE = 1024;
    private final int kind;
    private final Object owner;
    private final Object data;
    private final Object dialog;

    public DecodeImageTask(int kind, Object owner, Object data, Object dialog) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Any other kind returns without touching owner, data or dialog.
        if (kind != 22) {
            return;
        }
        ScanActivity activity = (ScanActivity) owner;
        Intent intent = (Intent) data;
        Uri uri = intent == null ? null : intent.getData();
        String result = null;
        if (uri != null) {
            Bitmap bitmap = load(activity, uri);
            if (bitmap != null) {
                result = activity.zxingView.processBitmapData(bitmap);
            }
        }
        final String text = result;
        // The dialog is dismissed before the finishing check, so it closes even if the activity is
        // going away, while the result is dropped in that case.
        activity.runOnUiThread(() -> {
            ProgressDialog progress = (ProgressDialog) dialog;
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
            if (activity.isFinishing()) {
                return;
            }
            if (text != null) {
                activity.onScanQRCodeSuccess(text);
            } else {
                ToastUtils.show(activity.getString(R.string.scan_code_error));
            }
        });
    }

    /**
     * Returns null after logging if opening or decoding throws. The uri is opened twice because
     * the bounds pass consumes the first stream.
     */
    private static Bitmap load(Activity activity, Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            int sample = 1;
            // Halves the size until the longer side fits within MAX_SIDE, using integer division.
            // For a 4000x3000 picture: 4000/1 and 4000/2 are over 1024, and 4000/4=1000 is not, so
            // sample is 4. If the bounds pass fails, outWidth and outHeight stay -1, and sample
            // stays 1.
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            AppLog.logError("DecodeImageTask", e);
            return null;
        }
    }
}
