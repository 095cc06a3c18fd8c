package galleryui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.talvaria.jingtong.base.gallery.ui.ActivityPictureGallery;

/** Folder menu: 0 (show) puts the mask and menu up as it starts; 1 (hide) takes them away at its end. */
public class MenuAnimatorListener extends AnimatorListenerAdapter {
    private final ActivityPictureGallery gallery;
    private final int kind;

    public MenuAnimatorListener(ActivityPictureGallery gallery, int kind) {
        this.gallery = gallery;
        this.kind = kind;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (kind == 0) {
            gallery.maskView.setVisibility(View.VISIBLE);
            gallery.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (kind == 1) {
            gallery.maskView.setVisibility(View.GONE);
            gallery.recyclerView.setVisibility(View.GONE);
        }
    }
}
