/*
 * Closes the gallery with the picked list. It hides the loading mask, sets RESULT_OK with the
 * images and the original-size flag, passes the images to any pending listener, and then finishes
 * the screen. Any kind other than 1, or a gallery that is already finishing, returns at once, so a
 * late run sets no result.
 */
package galleryui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talvaria.jingtong.base.gallery.ui.ActivityPictureGallery;

import java.util.ArrayList;

import gallery.ResultCallback;

import selection.SelectedImage;

/**
 * Kind 1: hands the picked media back: the result intent carries "images" (SelectedImage list)
 * and "original"; a listener waiting for the pick (gallery.ResultCallback) hears them too.
 */
public class GalleryTask implements Runnable {
    private final int kind;
    private final ActivityPictureGallery gallery;
    private final ArrayList<SelectedImage> images;

    public GalleryTask(int kind, ActivityPictureGallery gallery, ArrayList<SelectedImage> images) {
        this.kind = kind;
        this.gallery = gallery;
        this.images = images;
    }

    @Override
    public void run() {
        if (kind != 1 || gallery.isFinishing()) {
            return;
        }
        if (gallery.loadingMask != null) {
            gallery.loadingMask.setVisibility(View.GONE);
        }
        Intent result = new Intent();
        result.putParcelableArrayListExtra("images", images);
        // If the checkbox is missing, the result reports original as false.
        result.putExtra("original", gallery.originalCheckBox != null && gallery.originalCheckBox.isChecked());
        gallery.setResult(Activity.RESULT_OK, result);
        // A null list is still put into the result intent, but it is not passed to the listener.
        if (ResultCallback.getPending() != null && images != null) {
            ResultCallback.getPending().invoke(images);
        }
        gallery.finish();
    }
}
