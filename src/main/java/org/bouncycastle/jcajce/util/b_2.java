package org.bouncycastle.jcajce.util;

import android.graphics.Bitmap;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.jd.silk.view.lottie.TNLottieView;

/**
 * Helpers the app keeps under this name, by owner. For a template Lottie label: the image assets
 * of the animation are the label's texts, drawn into bitmaps by its LabelLottieInfo.
 */
public class b_2 implements ImageAssetDelegate {
    private final Object owner;

    public b_2(Object owner) {
        this.owner = owner;
    }

    @Override
    public Bitmap fetchBitmap(LottieImageAsset asset) {
        if (owner instanceof TNLottieView) {
            TNLottieView view = (TNLottieView) owner;
            if (view.labelInfo == null) {
                return null;
            }
            return view.labelInfo.getBit(asset, view.getContext());
        }
        return null;
    }
}
