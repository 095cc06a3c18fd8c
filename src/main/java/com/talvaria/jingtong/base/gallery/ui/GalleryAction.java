package com.talvaria.jingtong.base.gallery.ui;

import android.view.View;

import com.talvaria.jingtong.base.gallery.preview_picture.PreviewActivity;

/**
 * 22: the picture viewer may read and write storage: the current picture is shared. 24: the
 * gallery's folder menu slides in over a dimming mask.
 */
public class GalleryAction implements Runnable {
    private final Object outer;
    private final int kind;

    public GalleryAction(Object outer, int kind) {
        this.outer = outer;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 22:
                ((PreviewActivity) outer).shareCurrentImage();
                break;
            case 24: {
                ActivityPictureGallery gallery = (ActivityPictureGallery) outer;
                if (!gallery.showAnimator.isRunning()) {
                    gallery.recyclerView.setVisibility(View.VISIBLE);
                    gallery.showAnimator.start();
                    gallery.slideDownAnimator.start();
                }
                break;
            }
            default:
                break;
        }
    }
}
