/*
 * Relays one transcode request's callbacks, which arrive on a worker thread, to the picture
 * gallery on the main thread through ActivityGuard.runOnMain. Only kind 12 does anything. The
 * picks list and index travel with the listener, so onTranscodeDone gets the pick's list and
 * position along with the result.
 */
package transcoder;

import com.calvinex.transcoding.data.TargetMedia;
import com.talvaria.jingtong.R;
import com.talvaria.jingtong.base.gallery.ui.ActivityPictureGallery;

import java.util.ArrayList;

import appcore.ActivityGuard;
import selection.SelectedImage;

/**
 * Kind 12: one video of the gallery's picks being transcoded: the processing title shows its
 * number ("(1/3)"); when it ends the gallery takes the new path (or, on failure, keeps the
 * original) on the main thread.
 */
public class TranscodeDoneListener implements TranscodeListener {
    private final ActivityPictureGallery gallery;
    private final String title;
    private final ArrayList<SelectedImage> images;
    private final int index;
    private final TargetMedia target;
    private final int kind;

    public TranscodeDoneListener(ActivityPictureGallery gallery, String title, ArrayList<SelectedImage> images, int index, TargetMedia target, int kind) {
        this.gallery = gallery;
        this.title = title;
        this.images = images;
        this.index = index;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onStarted(String requestId) {
        if (kind != 12) {
            return;
        }
        // The title is appended to the transcoding string, for example that string followed by
        // "(1/3)". tipText is checked when the task runs on the main thread.
        ActivityGuard.runOnMain(() -> {
            if (gallery.tipText != null) {
                gallery.tipText.setText(gallery.getString(R.string.gallery_transcoding) + title);
            }
        });
    }

    @Override
    public void onCompleted(String requestId, String targetPath) {
        if (kind == 12) {
            ActivityGuard.runOnMain(() -> ActivityPictureGallery.onTranscodeDone(gallery, requestId, images, index, targetPath));
        }
    }

    @Override
    public void onError(String requestId, Throwable error) {
        // A failure passes null as the path to the same handler; it is skipped once the gallery is
        // destroyed.
        if (kind == 12 && !gallery.isDestroyed()) {
            ActivityGuard.runOnMain(() -> ActivityPictureGallery.onTranscodeDone(gallery, requestId, images, index, null));
        }
    }
}
