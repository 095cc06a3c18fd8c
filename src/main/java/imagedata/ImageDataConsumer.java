package imagedata;

import com.talvaria.jingtong.base.gallery.ui.ActivityPictureGallery;

import java.util.List;

import io.reactivex.functions.Consumer;
import media.ImageFolder;
import task.GalleryDataTask;

/** The folders read from the media store are shown: the folder menu and the grid. */
public class ImageDataConsumer implements Consumer<Object> {
    private final ActivityPictureGallery gallery;

    public ImageDataConsumer(ActivityPictureGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object folders) {
        GalleryDataTask.showFolders(gallery, (List<ImageFolder>) folders);
    }
}
