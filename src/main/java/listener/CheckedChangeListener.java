package listener;

import android.widget.CompoundButton;

import com.talvaria.jingtong.base.gallery.ui.ActivityPictureGallery;

import logging.AppLog;

/** Kind 1: the gallery's "original" box; its state is read when the picks are sent. */
public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final ActivityPictureGallery gallery;
    private final int kind;

    public CheckedChangeListener(ActivityPictureGallery gallery, int kind) {
        this.gallery = gallery;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (kind == 1) {
            AppLog.info("ActivityPictureGallery", "original: " + isChecked);
        }
    }
}
