package com.jd.silk.view.image;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.jd.silk.view.viewgroup.TNViewGroup;
import com.jd.taronative.api.interfaces.ITNImageLoader;

/**
 * Image loads for view backgrounds, one per kind. Kind 1: a container's background-image, laid
 * under its border and color once loaded, unless the container has moved on to another image.
 */
public class ImageLoadCallback implements ITNImageLoader.Callback {
    private final View view;
    private final String url;
    private final int kind;

    public ImageLoadCallback(View view, String url, int kind) {
        this.view = view;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Drawable drawable) {
        if (kind == 1) {
            TNViewGroup group = (TNViewGroup) view;
            ImageResults.post(() -> {
                if (group.styles != null && TextUtils.equals(url, group.styles.bgImageURL)) {
                    group.setTranslucentBackgroundDrawable(drawable);
                }
            });
        }
    }

    @Override
    public void onFailure(String message) {
        if (kind == 1) {
            TNViewGroup group = (TNViewGroup) view;
            ImageResults.post(() -> {
                if (group.styles != null && TextUtils.equals(url, group.styles.bgImageURL)) {
                    group.setTranslucentBackgroundDrawable(null);
                }
            });
        }
    }
}
