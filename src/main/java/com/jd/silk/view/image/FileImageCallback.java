package com.jd.silk.view.image;

import android.graphics.drawable.Drawable;

/**
 * Shows an image read from the page's bundled files (file://) once ImageDrawTask has drawn it.
 */
public class FileImageCallback implements ImageDrawTask.Callback {
    private final TNImage image;
    private final String url;

    public FileImageCallback(TNImage image, String url) {
        this.image = image;
        this.url = url;
    }

    @Override
    public void onDrawn(Drawable drawable) {
        if (ImageResults.current(image, url)) {
            ImageResults.show(image, url, drawable);
        }
    }
}
