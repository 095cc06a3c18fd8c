package lottiecallbacks;

import android.graphics.Bitmap;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.jd.silk.view.lottie.TNLottieView;

/**
 * The image assets of a template Lottie label are the label's texts, drawn into bitmaps by its
 * LabelLottieInfo. (The first commit names this org.bouncycastle.jcajce.util.b_2, a package the
 * signed bcprov jar seals, so a class there cannot load next to it.)
 */
public class LabelImageAssetDelegate implements ImageAssetDelegate {
    private final Object owner;

    public LabelImageAssetDelegate(Object owner) {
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
