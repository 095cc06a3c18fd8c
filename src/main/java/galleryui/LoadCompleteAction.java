package galleryui;

import io.reactivex.functions.Action;
import logging.AppLog;

/** The end of the gallery's media load. */
public class LoadCompleteAction implements Action {
    @Override
    public void run() {
        AppLog.info("ActivityPictureGallery", "-----loadImageData complete");
    }
}
