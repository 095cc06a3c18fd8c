package loader;

import com.talvaria.jingtong.base.gallery.ui.ActivityPictureGallery;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import media.GalleryRepositoryProvider;

/**
 * Reads the gallery's folders from the media store (off the main thread). With showLoading it
 * reads afresh; without, it waits for the load already running and hands on what that read.
 */
public class ImageDataSource implements ObservableOnSubscribe<Object> {
    private final ActivityPictureGallery gallery;
    private final boolean showLoading;

    public ImageDataSource(ActivityPictureGallery gallery, boolean showLoading) {
        this.gallery = gallery;
        this.showLoading = showLoading;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) {
        Object folders = GalleryRepositoryProvider.repository.load(gallery.getContentResolver(), showLoading);
        if (!emitter.isDisposed()) {
            emitter.onNext(folders);
            emitter.onComplete();
        }
    }
}
