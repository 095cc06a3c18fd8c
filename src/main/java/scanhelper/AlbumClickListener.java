/*
 * With Android 13 or later, a click opens the album directly. Below that, the album opens only
 * once PermissionDispatcher grants READ_EXTERNAL_STORAGE under request 100. Opening the album
 * stops the scanner's spotting and starts an image pick whose result returns to ScanActivity with
 * request code 100.
 */
package scanhelper;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import com.talvaria.jingtong.base.scan.scan.ScanActivity;

import permission.PermissionDispatcher;

/**
 * The scan screen's album button: scanning pauses and the album opens for one picture (request 100);
 * before Android 13 the storage permission is asked first.
 */
public class AlbumClickListener implements View.OnClickListener {
    private final ScanActivity activity;

    public AlbumClickListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            openAlbum();
        } else {
            PermissionDispatcher.request(activity, 100, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    this::openAlbum);
        }
    }

    private void openAlbum() {
        // Spotting is stopped before the picker covers the screen, and nothing in this listener
        // restarts it.
        activity.zxingView.stopSpot();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 100);
    }
}
