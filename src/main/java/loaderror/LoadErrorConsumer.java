/*
 * Handles a failed read of the media store. It logs the error with its stack trace, then stops the
 * spinner and shows the empty hint.
 */
package loaderror;

import android.view.View;

import com.talvaria.jingtong.base.gallery.ui.ActivityPictureGallery;

import io.reactivex.functions.Consumer;
import logging.AppLog;

/** The media store could not be read: the spinner stops and the empty hint shows. */
public class LoadErrorConsumer implements Consumer<Throwable> {
    private final ActivityPictureGallery gallery;

    public LoadErrorConsumer(ActivityPictureGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void accept(Throwable error) {
        AppLog.error("ActivityPictureGallery", "loadImageData error", error);
        // Each view is null-checked on its own, so the log line is written and whichever view
        // exists is updated even when the other is missing.
        if (gallery.progressBar != null) {
            gallery.progressBar.setVisibility(View.GONE);
        }
        if (gallery.hintText != null) {
            gallery.hintText.setVisibility(View.VISIBLE);
        }
    }
}
