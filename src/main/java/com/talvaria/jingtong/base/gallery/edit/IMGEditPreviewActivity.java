/*
 * Runs a preview variant of the image editor. It loads the image from the launching intent and
 * passes edit actions to imgView the same way as IMGEditActivity, but a save request opens an
 * options dialog. lockPortrait also reads the ALLOW_SAVE_TO_ALBUM_KEY extra, which hides the album
 * button and decides whether a RESULT_OK for request code 1 saves before finishing. The dialog's
 * three buttons each get their own ToolbarClickListener, told apart by the indices 0, 1 and 2.
 * saveImage hands a rendered bitmap to a DecodeImageTask targeting a random .jpg in the cache
 * directory, and finishes the screen when nothing renders.
 */
package com.talvaria.jingtong.base.gallery.edit;

import editbase.BaseEditActivity;
import editbase.ToolbarClickListener;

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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.base.gallery.edit.view.IMGView;
import com.talvaria.jingtong.dialog.SaveOptionsDialog;
import com.talvaria.jingtong.utils.DeviceUtils;
import com.talvaria.jingtong.base.gallery.util.AlbumUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class IMGEditPreviewActivity extends BaseEditActivity {

    /**
     * Set from the original_key extra each time getSourceBitmap runs; false when the extra is
     * missing.
     */
    public boolean original;
    /**
     * Replaced by a new dialog on every save request rather than reused.
     */
    public SaveOptionsDialog saveDialog;
    /**
     * False until lockPortrait reads the intent extra, and it stays false when the extra is
     * absent.
     */
    public boolean allowSaveToAlbum=false;
    /**
     * Base index for the dialog buttons: save to message gets 0, album 1 and give up 2.
     */
    public static final int initialValue = 0;
    @Override
    @Nullable
    public final Bitmap getSourceBitmap() {
        Intent intent = getIntent();
        if (intent != null) {
            // Read before the Uri checks, so the flag is set even when no bitmap loads.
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
                // The ImageSource only marks the scheme as accepted; the bitmap comes from the
                // resolved path through BitmapCache.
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
        // allowSaveToAlbum keeps its false default until this runs, so the save dialog and
        // onActivityResult see the extra only after lockPortrait has been called.
        Intent intent=getIntent();
        if(intent!=null){
             allowSaveToAlbum=intent.getBooleanExtra("ALLOW_SAVE_TO_ALBUM_KEY",false);
        }
    }
    @Override
    public final void onSaveRequested() {
        saveDialog = new SaveOptionsDialog(IMGEditPreviewActivity.this, R.style.SaveOptionsDialogStyle);
        // Inflating with a null parent ignores the root view's layout params; setContentView then
        // attaches the view to the dialog.
        View dialogView = LayoutInflater.from(IMGEditPreviewActivity.this).inflate(R.layout.dialog_img_save_options, null);
        TextView saveButton = dialogView.findViewById(com.talvaria.jingtong.R.id.save_to_message);
        TextView saveAlbumButton = dialogView.findViewById(com.talvaria.jingtong.R.id.save_to_album);
        TextView giveUpButton = dialogView.findViewById(com.talvaria.jingtong.R.id.give_up);
        saveButton.setOnClickListener(new ToolbarClickListener(IMGEditPreviewActivity.this,IMGEditPreviewActivity.this.initialValue));
        saveAlbumButton.setOnClickListener(new ToolbarClickListener(IMGEditPreviewActivity.this,IMGEditPreviewActivity.this.initialValue+1));
        // The album button is set to GONE, so it cannot be tapped, though its listener stays
        // attached.
        if(!allowSaveToAlbum){
            saveAlbumButton.setVisibility(View.GONE);
        }
        giveUpButton.setOnClickListener(new ToolbarClickListener(IMGEditPreviewActivity.this,IMGEditPreviewActivity.this.initialValue+2));
        saveDialog.setContentView(dialogView);
        saveDialog.show();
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
        // Choosing the active mode toggles it off. Example: picking MOSAIC while in MOSAIC sets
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
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK acts here: it starts a save when album saving is
        // allowed and finishes the activity either way.
        if(requestCode==1&&resultCode==RESULT_OK) {
            if(allowSaveToAlbum) {
                saveImage();
            }
            finish();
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
        // Every grant result must pass. An empty array counts as denied and the save does not
        // run.
        int mResult = grantResults.length > 0 ? 0 : -1;
        for (int result : grantResults) {
            // Math.min keeps the lowest code seen, so one -1 among grants drives the total to -1.
            // Example: {0, 0, -1} ends at -1.
            mResult = Math.min(mResult, result);
        }
        // Only request code 101 leads to a save; other codes stop after the super call.
        if (101 == requestCode) {
            if (mResult >= 0)
                saveImage();
        }
    }

    public final void saveImage() {
        String sampleImagePath = "";
        File cacheDir = IMGEditPreviewActivity.this.getCacheDir();
        // Targets the app cache directory under a random UUID name, rather than the album
        // directory used by IMGEditActivity.
        sampleImagePath = new File(cacheDir.getPath(), UUID.randomUUID().toString() + ".jpg").getAbsolutePath();
        if (!TextUtils.isEmpty(sampleImagePath)) {
            // 绘制 Bitmap
            Bitmap bitmap = imgView.renderBitmap();
            if (bitmap != null) {
                DecodeImageTask decodeImageTask=new DecodeImageTask( IMGEditPreviewActivity.this,bitmap , sampleImagePath, 8);
                ActivityGuard.runTask(decodeImageTask);
                // Returning leaves the activity open while the task runs.
                return;
            }
        }
        // Without a bitmap the screen closes with no result set.
        finish();
    }
}
