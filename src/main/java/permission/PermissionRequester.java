package permission;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.talvaria.jingtong.base.gallery.ui.ActivityPictureGallery;

/**
 * Kind 1: the gallery asks for the media permissions it lacks (Android 13+: pictures and videos;
 * below: storage); once they are given the media store is read again.
 */
public class PermissionRequester {
    public static final int REQUEST_CODE = 1001;

    private final Activity activity;
    private final ActivityPictureGallery gallery;
    private final int kind;

    public PermissionRequester(Activity activity, ActivityPictureGallery gallery, int kind) {
        this.activity = activity;
        this.gallery = gallery;
        this.kind = kind;
    }

    public void request(Activity activity) {
        if (kind != 1) {
            return;
        }
        String[] permissions = Build.VERSION.SDK_INT >= 33
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        if (PermissionChecks.allGranted(activity, permissions)) {
            return;
        }
        PermissionChecks.request(REQUEST_CODE, activity, permissions, () -> {
            if (!gallery.isFinishing()) {
                gallery.loadImageData(true);
            }
        });
    }
}
