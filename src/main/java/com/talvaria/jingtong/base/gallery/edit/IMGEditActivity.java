/*
 * Supplies the image and handlers for an image editing screen built on BaseEditActivity, passing
 * edit actions on to the shared imgView. getSourceBitmap reads an image Uri from the launching
 * intent and loads it through BitmapCache only when the Uri resolves to a path and its scheme is
 * file or asset. Mode, undo, redo, colour and text actions go to imgView, with bottom panel 1
 * shown in clip mode and 0 otherwise. Saving renders the edited bitmap and hands it to a
 * DecodeImageTask run through ActivityGuard, targeting a random .jpg in the album directory. A
 * save also runs after permission request 101 when every grant passes.
 */
package com.talvaria.jingtong.base.gallery.edit;

import editbase.BaseEditActivity;

import editmodel.EditMode;
import editmodel.TextItem;

import imagesource.ImageSource;

import bitmapcache.BitmapCache;

import tracking.ClickTracker;

import imagetask.DecodeImageTask;

import appcore.ActivityGuard;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.talvaria.jingtong.base.gallery.edit.view.IMGView;
import com.talvaria.jingtong.utils.DeviceUtils;
import com.talvaria.jingtong.base.gallery.util.AlbumUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class IMGEditActivity extends BaseEditActivity {

    /**
     * Set from the original_key extra each time getSourceBitmap runs; false when the extra is
     * missing.
     */
    public boolean original;

    @Override
    @Nullable
    public final Bitmap getSourceBitmap() {
        Intent intent = getIntent();
        if (intent != null) {
            // Read before the Uri checks, so the flag is set even when no bitmap is returned.
            original = intent.getBooleanExtra("original_key", false);
            Uri uri = intent.getParcelableExtra("IMAGE_URI");
            if (uri != null) {
                String path = AlbumUtils.pathOf(this, uri);
                ImageSource source = null;
                if (!TextUtils.isEmpty(path)) {
                    String scheme = uri.getScheme();
                    // A Uri with a null scheme makes this String switch throw
                    // NullPointerException; schemes other than file and asset leave source null,
                    // so null is returned.
                    switch (scheme) {
                        case "file":
                            source = new ImageSource();
                            break;
                        case "asset":
                            source = new ImageSource();
                            break;
                    }
                }
                // The ImageSource only marks the scheme as accepted; the bitmap itself comes from
                // the resolved path through BitmapCache.
                if (source != null) {
                    BitmapCache cache = BitmapCache.getInstance(this);
                    return cache.loadBitmap(path);
                }
            }
        }
        return null;
    }

    @Override
    public final void addTextItem(TextItem textItem) {
        imgView.addText(textItem);
    }

    @Override
    public final void onCancel() {
        finish();
    }

    @Override
    public final void onApply() {
        imgView.confirm();
        // After confirming, panel 1 is shown only if imgView is still in clip mode, otherwise
        // panel 0.
        setBottomPanel(imgView.getMode() == EditMode.CLIP ? 1 : 0);
    }

    @Override
    public final void onPenColorChanged(int color) {
        imgView.setPenColor(color);
    }
    @Override
    public final void lockPortrait() {
        // Tablets keep free rotation; other devices are locked to portrait.
        if (!DeviceUtils.isTablet(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    @Override
    public final void onSaveRequested() {
        saveImage();
    }

    @Override
    public final void onResetMode() {
        IMGView view = imgView;
        // Resets the clip at the current scroll offsets, then returns to the mode that was active
        // before clipping.
        view.image.resetClip(view.getScrollX(), view.getScrollY());
        view.setMode(view.previousMode);
        view.onClipReset();
        setBottomPanel(imgView.getMode() == EditMode.CLIP ? 1 : 0);
    }

    @Override
    public final void onModeChanged(EditMode tag) {
        // Choosing the active mode toggles it off. Example: picking DOODLE while in DOODLE sets
        // NONE.
        if (imgView.getMode() == tag) {
            tag = EditMode.NONE;
        }
        imgView.setMode(tag);
        refreshModeUi();
        if (tag == EditMode.CLIP) {//剪裁模式时，显示剪裁工具栏
            setBottomPanel(1);
        }
    }

    @Override
    public final void onUndo() {
        imgView.undo();
    }

    @Override
    public final void onRedo() {
        imgView.redo();
    }

    @Override
    public final void onDeleteLastPath() {
        EditMode mode = imgView.getMode();
        // Only doodle and mosaic modes have a path list to trim; other modes do nothing and skip
        // the redraw.
        if (mode == EditMode.DOODLE) {
            IMGView view = imgView;
            ArrayList doodlePaths = view.image.doodlePaths;
            if (!doodlePaths.isEmpty()) {
                // Drops the latest stroke; the isEmpty check prevents remove(-1) from throwing on
                // an empty list.
                doodlePaths.remove(doodlePaths.size() - 1);
            }
            view.invalidate();
        } else if (mode == EditMode.MOSAIC) {
            IMGView view = imgView;
            ArrayList mosaicPaths = view.image.mosaicPaths;
            if (!mosaicPaths.isEmpty()) {
                mosaicPaths.remove(mosaicPaths.size() - 1);
            }
            view.invalidate();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        ClickTracker.track(v);
    }
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every grant result must be granted, and an empty array counts as denied, since granted
        // is 0 and denied is -1.
        int mResult = grantResults.length > 0 ? 0 : -1;
        for (int result : grantResults) {
            // Any negative result replaces mResult, so one denial among grants makes the total
            // negative. Example: {0, -1, 0} ends at -1.
            if (result < 0) mResult = result;
        }
        // Only request code 101 leads to a save; other codes stop after the super call.
        if (101 == requestCode) {
            if (mResult >= 0)
            saveImage();
        }
    }
    public final void saveImage() {
        String sampleImagePath = "";
        // A random UUID name stops each save from overwriting an earlier one in the album
        // directory.
        sampleImagePath = new File(AlbumUtils.albumDir(this), UUID.randomUUID().toString() + ".jpg").getAbsolutePath();
        if (!TextUtils.isEmpty(sampleImagePath)) {
            // 绘制 Bitmap
            Bitmap bitmap = imgView.renderBitmap();
            if (bitmap != null) {
                DecodeImageTask decodeImageTask=new DecodeImageTask( this,bitmap , sampleImagePath, 7);
                ActivityGuard.runTask(decodeImageTask);
                // Returning here skips the cancel-and-finish below, leaving the activity open
                // while the task runs.
                return;
            }
        }
        // Reached only when rendering gives no bitmap; the caller then gets RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        finish();
    }
}
