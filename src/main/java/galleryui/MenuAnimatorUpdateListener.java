/*
 * Sets the mask's alpha from the folder menu animator's current value divided by 500; for example,
 * 250 gives 0.5. The value is cast to Integer, so an animator producing floats would throw. Kinds
 * other than 0 and 1 leave the alpha alone.
 */
package galleryui;

import android.animation.ValueAnimator;

import com.talvaria.jingtong.base.gallery.ui.ActivityPictureGallery;

/** Folder menu (0 show, 1 hide): the mask's dimness follows the animator's 0..500. */
public class MenuAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final ActivityPictureGallery gallery;
    private final int kind;

    public MenuAnimatorUpdateListener(ActivityPictureGallery gallery, int kind) {
        this.gallery = gallery;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (kind == 0 || kind == 1) {
            gallery.maskView.setAlpha(((Integer) animation.getAnimatedValue()) / 500f);
        }
    }
}
