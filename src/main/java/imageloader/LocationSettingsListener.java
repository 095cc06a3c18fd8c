package imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** The app's picture loader: a path or URL into an ImageView, with a placeholder while it loads. */
public final class LocationSettingsListener {
    private final Context context;

    private LocationSettingsListener(Context context) {
        this.context = context;
    }

    public static LocationSettingsListener with(Context context) {
        return new LocationSettingsListener(context);
    }

    public void loadImage(ImageView imageView, String path, int placeholder) {
        Glide.with(context).load(path).placeholder(placeholder).error(placeholder).centerCrop().into(imageView);
    }
}
