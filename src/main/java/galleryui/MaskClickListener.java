package galleryui;

import android.view.View;

import com.talvaria.jingtong.base.gallery.ui.ActivityPictureGallery;

/** A tap on the dim mask behind the folder menu closes the menu. */
public class MaskClickListener implements View.OnClickListener {
    private final ActivityPictureGallery gallery;

    public MaskClickListener(ActivityPictureGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onClick(View v) {
        if (!gallery.hideAnimator.isRunning()) {
            gallery.hideAnimator.start();
            gallery.slideUpAnimator.start();
        }
    }
}
