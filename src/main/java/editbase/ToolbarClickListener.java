package editbase;

import android.graphics.Bitmap;
import android.view.View;

import com.talvaria.jingtong.base.gallery.edit.IMGEditPreviewActivity;

import appcore.ActivityGuard;
import imagetask.DecodeImageTask;

/**
 * The edit-preview's save dialog: 0 "send as a message" (the picture is saved and its path handed
 * back), 1 "save to album", 2 "give up" (the edits are dropped and the screen closes).
 */
public class ToolbarClickListener implements View.OnClickListener {
    private final IMGEditPreviewActivity activity;
    private final int index;

    public ToolbarClickListener(IMGEditPreviewActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (activity.saveDialog != null) {
            activity.saveDialog.dismiss();
        }
        switch (index) {
            case 0:
                activity.saveImage();
                break;
            case 1: {
                Bitmap bitmap = activity.imgView.renderBitmap();
                if (bitmap != null) {
                    ActivityGuard.runTask(new DecodeImageTask(activity, bitmap, null, 9));
                }
                break;
            }
            case 2:
                activity.finish();
                break;
            default:
                break;
        }
    }
}
